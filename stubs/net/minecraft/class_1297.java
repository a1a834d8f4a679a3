/* Stand-in for the host's class_1297 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1297 {
    public float field_6004;
    public double field_6017;
    public int field_6012;
    public double method_23317() { return 0; }
    public double method_23318() { return 0; }
    public double method_23321() { return 0; }
    public int method_5628() { return 0; }
    public boolean method_5805() { return false; }
    public class_238 method_5829() { return null; }
    public class_243 method_73189() { return null; }
    public class_1937 method_73183() { return null; }
    public double method_5858(class_1297 entity) { return 0; }
    public void method_5783(class_3414 sound, float volume, float pitch) {  }
    public class_2561 method_5477() { return null; }
    public float method_5791() { return 0; }
    public void method_5847(float headYaw) {  }
    public void method_5636(float bodyYaw) {  }
    public float method_73188() { return 0; }
    public float method_36455() { return 0; }
    public float method_36454() { return 0; }
    public void method_36457(float pitch) {  }
    public void method_5719(class_1297 entity) {  }
    public void method_31472() {  }
    public void method_5728(boolean sprinting) {  }
    public boolean method_24828() { return false; }
    public class_243 method_5836(float tickDelta) { return null; }
    public class_243 method_5828(float tickDelta) { return null; }
    public class_243 method_33571() { return null; }
    public float method_17681() { return 0; }
    public float method_17682() { return 0; }
    public float method_5751() { return 0; }
    public class_243 method_18798() { return null; }
    public void method_5750(class_243 velocity) {  }
    public void method_5879(float yaw) {  }
    public boolean method_5643(class_1282 source) { return false; }
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_5765() { return false; }
    public boolean method_7325() { return false; }
    public class_8109 method_48923() { return null; }
}

/* Stand-in for the host's class_1309 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public int field_6235;
    public int field_6254;
    public int field_6213;
    public float field_6259;
    public float field_6241;
    public void method_6033(float health) {  }
    public float method_6032() { return 0; }
    public class_1799 method_6047() { return null; }
    public class_1799 method_6079() { return null; }
    public class_1799 method_6118(class_1304 slot) { return null; }
    public void method_5673(class_1304 slot, class_1799 stack) {  }
    public class_1799 method_6030() { return null; }
    public boolean method_6039() { return false; }
    public boolean method_6115() { return false; }
    public class_1268 method_6058() { return null; }
    public void method_6104(class_1268 hand) {  }
    public void method_6015(class_1309 attacker) {  }
    public void method_6019(class_1268 hand) {  }
    protected void method_6085(int mask, boolean value) {  }
    public void method_6075() {  }
    public void method_6021() {  }
    public int method_6096() { return 0; }
    public double method_45325(class_6880<class_1320> attribute) { return 0; }
    public void method_6005(double strength, double x, double z) {  }
    public boolean method_6057(class_1297 entity) { return false; }
    public boolean method_29504() { return false; }
    public boolean method_6101() { return false; }
    public class_1306 method_6068() { return null; }
    public int method_6014() { return 0; }
}

/* Stand-in for the host's class_4587 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_4587 {
    public class_4587() {}
    public void method_22903() {  }
    public void method_22909() {  }
    public void method_22904(double x, double y, double z) {  }
    public void method_46416(float x, float y, float z) {  }
    public void method_22907(org.joml.Quaternionf q) {  }
    public void method_22905(float x, float y, float z) {  }
    public class_4587.class_4665 method_23760() { return null; }
    public void method_34425(org.joml.Matrix4f m) {  }
    public static final class class_4665 {
        public org.joml.Matrix4f method_23761() { return null; }
    }
}

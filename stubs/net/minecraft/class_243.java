/* Stand-in for the host's class_243 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_243 implements class_2374 {
    public double field_1350;
    public double field_1351;
    public double field_1352;
    public class_243(double x, double y, double z) {}
    public double method_1025(class_243 vec) { return 0; }
    public class_243 method_1019(class_243 vec) { return null; }
    public class_243 method_1020(class_243 vec) { return null; }
    public class_243 method_1021(double value) { return null; }
    public class_243 method_1029() { return null; }
    public class_243 method_1031(double x, double y, double z) { return null; }
}

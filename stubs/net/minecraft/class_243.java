/* Stand-in for the host's class_243 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_243 implements class_2374 {
    public final double field_1350;
    public final double field_1351;
    public final double field_1352;
    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }
    public double method_1025(class_243 vec) { double dx = vec.field_1352 - field_1352, dy = vec.field_1351 - field_1351, dz = vec.field_1350 - field_1350; return dx * dx + dy * dy + dz * dz; }
    public class_243 method_1019(class_243 vec) { return method_1031(vec.field_1352, vec.field_1351, vec.field_1350); }
    public class_243 method_1020(class_243 vec) { return method_1031(-vec.field_1352, -vec.field_1351, -vec.field_1350); }
    public class_243 method_1021(double value) { return new class_243(field_1352 * value, field_1351 * value, field_1350 * value); }
    public class_243 method_1029() { double d = Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350); return d < 1.0E-5 ? new class_243(0, 0, 0) : method_1021(1 / d); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    /**
     * This stub prints two decimals as "x y z"; the game's vector prints full values as "(x, y,
     * z)".
     */
    @Override public String toString() { return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f", field_1352, field_1351, field_1350); }
}

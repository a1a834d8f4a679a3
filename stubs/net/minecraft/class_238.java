/* Stand-in for the host's class_238 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_238 {
    public double field_1320;
    public double field_1321;
    public double field_1322;
    public double field_1323;
    public double field_1324;
    public double field_1325;
    public class_238 method_1014(double value) { return null; }
    public java.util.Optional<class_243> method_992(class_243 min, class_243 max) { return java.util.Optional.empty(); }
}

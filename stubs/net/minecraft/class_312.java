/* Stand-in for the host's class_312 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_312 {
    /** Stand-in only: the cursor position in window pixels, set by the driver. */
    public double x, y;
    public double method_1603() { return x; }
    public double method_1604() { return y; }
}

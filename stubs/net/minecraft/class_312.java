/* Stand-in for the host's class_312 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_312 {
    public double method_1603() { return 0; }
    public double method_1604() { return 0; }
}

/* Stand-in for the host's class_327 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_327 {
    public int field_2000;
    public int method_1727(String text) { return 0; }
    public int method_30880(class_5481 text) { return 0; }
    public int method_27525(class_5348 text) { return 0; }
}

/* Stand-in for the host's class_1661 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1661 {
    public int method_5439() { return 0; }
    public class_1799 method_5438(int slot) { return null; }
}

/* Stand-in for the host's class_315 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public class_7172<Integer> method_41808() { return null; }
}

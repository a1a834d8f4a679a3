/* Stand-in for the host's class_2680 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_2680 {
    public boolean method_26215() { return false; }
    public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) { return null; }
}

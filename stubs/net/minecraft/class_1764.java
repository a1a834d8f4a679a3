/* Stand-in for the host's class_1764 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764(String name) { super(name); }
    /**
     * Always 0 here, while the host's crossbow takes 25 ticks to pull, less with Quick Charge.
     */
    public static int method_7775(class_1799 stack, class_1309 user) { return 0; }
}

/* Stand-in for the host's class_1890 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1890 {
    /**
     * Both always give 0 here; the host reads the actual enchantment level.
     */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) { return 0; }
    public static int method_8203(class_6880<class_1887> enchantment, class_1309 entity) { return 0; }
}

/* Stand-in for the host's class_1893 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1893 {
    /**
     * All null here; the host sets each to an enchantment's registry key.
     */
    public static class_5321<class_1887> field_9111;
    public static class_5321<class_1887> field_9118;
    public static class_5321<class_1887> field_9121;
}

/* Stand-in for the host's class_9334 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_9334 {
    /**
     * Left null here; the host's component type is always set.
     */
    public static class_9331<?> field_49646;
}

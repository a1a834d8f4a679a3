/* Stand-in for the host's class_7924 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_7924 {
    /**
     * Left null here; the host's registry key is always set.
     */
    public static class_5321<class_2378<class_1887>> field_41265;
}

/* Stand-in for the host's class_7923 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_7923 {
    public static class_2378<class_1792> field_41178;
}

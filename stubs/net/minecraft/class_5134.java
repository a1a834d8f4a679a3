/* Stand-in for the host's class_5134 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_5134 {
    /**
     * Left null here, unlike the host, where these attribute entries are always set.
     */
    public static class_6880<class_1320> field_23721;
    public static class_6880<class_1320> field_23725;
}

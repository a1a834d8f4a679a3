/* Stand-in for the host's class_12249 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_12249 {
    public static class_1921 method_76019() { return null; }
}

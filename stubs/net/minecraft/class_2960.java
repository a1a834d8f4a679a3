/* Stand-in for the host's class_2960 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_2960 {
    public static class_2960 method_60655(String namespace, String path) { return null; }
    public String method_12832() { return null; }
}

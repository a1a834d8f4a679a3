/* Stand-in for the host's class_2338 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_2338 {
    public static class_2338 method_49638(class_2374 pos) { return null; }
    public class_2338 method_10069(int x, int y, int z) { return null; }
    public int method_10263() { return 0; }
    public int method_10264() { return 0; }
    public int method_10260() { return 0; }
    public class_243 method_46558() { return null; }
}

/* Stand-in for the host's class_1011 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_1011 {
    public static class_1011 method_4309(java.io.InputStream stream) throws java.io.IOException { return null; }
    public int method_4307() { return 0; }
    public int method_4323() { return 0; }
}

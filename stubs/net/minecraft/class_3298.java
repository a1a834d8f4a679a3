/* Stand-in for the host's class_3298 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3298 {
    public java.io.InputStream method_14482() throws java.io.IOException { return null; }
}

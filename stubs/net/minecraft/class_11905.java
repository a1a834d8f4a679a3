/* Stand-in for the host's class_11905 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_11905 {
    public boolean method_74227() { return false; }
    public String method_74226() { return null; }
}

/* Stand-in for the host's class_320 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_320 {
    public String method_1676() { return null; }
}

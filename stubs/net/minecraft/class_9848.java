/* Stand-in for the host's class_9848 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_9848 {
    public static org.joml.Vector3f method_64963(int color) { return null; }
}

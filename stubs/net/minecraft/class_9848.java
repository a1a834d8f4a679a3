/* Stand-in for the host's class_9848 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_9848 {
    /** Packed RGB to a 0..1 colour vector. */
    public static org.joml.Vector3f method_64963(int color) {
        return new org.joml.Vector3f(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F);
    }
}

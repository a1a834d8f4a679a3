/* Stand-in for the host's class_3675 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3675 {
    public static boolean method_15987(class_1041 window, int code) { return false; }
    public enum class_307 {
        field_1668;
    }
}

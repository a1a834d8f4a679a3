/* Stand-in for the host's class_7833 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_7833 {
    class_7833 field_40714 = null;
    class_7833 field_40715 = null;
    class_7833 field_40716 = null;
    class_7833 field_40718 = null;
    default org.joml.Quaternionf rotationDegrees(float deg) { return null; }
}

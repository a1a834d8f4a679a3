/* Stand-in for the host's class_7833 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_7833 {
    class_7833 field_40714 = rad -> new org.joml.Quaternionf().rotationX(rad);
    class_7833 field_40715 = rad -> new org.joml.Quaternionf().rotationY(-rad);
    class_7833 field_40716 = rad -> new org.joml.Quaternionf().rotationY(rad);
    class_7833 field_40718 = rad -> new org.joml.Quaternionf().rotationZ(rad);
    org.joml.Quaternionf rotation(float rad);
    default org.joml.Quaternionf rotationDegrees(float deg) { return rotation((float) Math.toRadians(deg)); }
}

/* Stand-in for the host's class_892 (not the real class): spins the crystal by its age and
 * records what it would draw with. */
package net.minecraft;

import org.joml.Vector3f;

public class class_892 {
    /** Last crystal drawn: light, outline colour, scale and spin (degrees). */
    public int lastLight, lastOutline;
    public float lastScale, lastSpin;

    public void method_3908(class_10014 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        matrices.method_22903();
        lastSpin = state.field_53328 * 3.0F;
        matrices.method_22907(new org.joml.Quaternionf().rotationY(lastSpin * (float) (Math.PI / 180.0)));
        lastScale = matrices.method_23760().method_23761().getScale(new Vector3f()).x;
        lastLight = state.field_61820;
        lastOutline = state.field_61821;
        matrices.method_22909();
    }
}

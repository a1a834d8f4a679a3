/* Stand-in for the host's class_4184 (Camera; not the real class): first person at the local
 * player's eyes, with the player's yaw and pitch. */
package net.minecraft;

public class class_4184 {
    private static class_1297 focus() { return class_310.method_1551().field_1724; }
    public float method_19330() { return focus() == null ? 0 : focus().method_36454(); }
    public float method_19329() { return focus() == null ? 0 : focus().method_36455(); }
    public class_243 method_71156() { return focus() == null ? new class_243(0, 0, 0) : focus().method_33571(); }
    public org.joml.Quaternionf method_23767() {
        return new org.joml.Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(method_19330()), (float) -Math.toRadians(method_19329()), 0f);
    }
}

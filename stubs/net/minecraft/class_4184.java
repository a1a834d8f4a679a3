/* Stand-in for the host's class_4184 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_4184 {
    public float method_19330() { return 0; }
    public float method_19329() { return 0; }
    public class_243 method_71156() { return null; }
    public org.joml.Quaternionf method_23767() { return null; }
}

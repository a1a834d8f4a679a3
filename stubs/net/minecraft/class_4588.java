/* Stand-in for the host's class_4588 (VertexConsumer; not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_4588 {
    class_4588 method_22918(org.joml.Matrix4f m, float x, float y, float z);
    class_4588 method_22915(float r, float g, float b, float a);
    class_4588 method_1336(int r, int g, int b, int a);
    class_4588 method_22913(float u, float v);
    /** Line normal, taken through the entry's matrix. */
    class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z);
}

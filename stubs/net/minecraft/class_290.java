/* Stand-in for the host's class_290 (VertexFormats; not the real class): only the members this mod uses. */
package net.minecraft;

public class class_290 {
    public static com.mojang.blaze3d.vertex.VertexFormat field_1575 = new com.mojang.blaze3d.vertex.VertexFormat("position_texture_color");
}

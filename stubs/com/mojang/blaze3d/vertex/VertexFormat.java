/* Stand-in for the host's VertexFormat (not the real class): a named format. */
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public final String name;
    public VertexFormat(String name) { this.name = name; }
    public static enum class_5596 {
        field_27382;
    }
}

/* Stand-in for the host's VertexFormat (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public static enum class_5596 {
        field_27382;
    }
}

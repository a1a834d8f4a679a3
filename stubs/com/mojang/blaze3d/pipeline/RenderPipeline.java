/* Stand-in for the host's RenderPipeline (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    public static RenderPipeline.Builder builder(RenderPipeline.Snippet... snippets) { return null; }
    public static final class Snippet {
    }
    public static class Builder {
        public Builder withLocation(net.minecraft.class_2960 location) { return null; }
        public Builder withCull(boolean cull) { return null; }
        public Builder withDepthTestFunction(com.mojang.blaze3d.platform.DepthTestFunction f) { return null; }
        public Builder withDepthWrite(boolean w) { return null; }
        public Builder withBlend(BlendFunction f) { return null; }
        public Builder withVertexFormat(com.mojang.blaze3d.vertex.VertexFormat format, com.mojang.blaze3d.vertex.VertexFormat.class_5596 mode) { return null; }
        public RenderPipeline build() { return null; }
    }
}

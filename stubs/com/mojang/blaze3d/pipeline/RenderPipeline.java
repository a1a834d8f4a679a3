/* Stand-in for the host's RenderPipeline (not the real class): records the settings its builder is given. */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.class_2960;

public class RenderPipeline {
    public final String snippet;
    public final class_2960 location;
    public final boolean cull, depthWrite;
    public final DepthTestFunction depthTest;
    public final BlendFunction blend;
    public final VertexFormat format;
    public final VertexFormat.class_5596 mode;

    RenderPipeline(Builder b) {
        snippet = b.snippet; location = b.location; cull = b.cull; depthWrite = b.depthWrite;
        depthTest = b.depthTest; blend = b.blend; format = b.format; mode = b.mode;
    }

    public static RenderPipeline.Builder builder(RenderPipeline.Snippet... snippets) {
        Builder b = new Builder();
        // Only the last snippet's name is kept; the host's builder applies the settings of every
        // snippet given.
        for (Snippet s : snippets) b.snippet = s.name;
        return b;
    }

    public static final class Snippet {
        final String name;
        public Snippet(String name) { this.name = name; }
    }

    public static class Builder {
        String snippet;
        class_2960 location;
        boolean cull = true, depthWrite = true;
        DepthTestFunction depthTest = DepthTestFunction.LEQUAL_DEPTH_TEST;
        BlendFunction blend;
        VertexFormat format;
        VertexFormat.class_5596 mode;
        public Builder withLocation(class_2960 location) { this.location = location; return this; }
        public Builder withCull(boolean cull) { this.cull = cull; return this; }
        public Builder withDepthTestFunction(DepthTestFunction f) { this.depthTest = f; return this; }
        public Builder withDepthWrite(boolean w) { this.depthWrite = w; return this; }
        public Builder withBlend(BlendFunction f) { this.blend = f; return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { this.format = format; this.mode = mode; return this; }
        public RenderPipeline build() { return new RenderPipeline(this); }
    }
}

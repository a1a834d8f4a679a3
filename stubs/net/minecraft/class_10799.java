/* Stand-in for the host's class_10799 (RenderPipelines; not the real class): plain snippets and a pipeline list. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_10799 {
    public static final List<RenderPipeline> REGISTERED = new ArrayList<>();
    /**
     * These snippets hold only a name; the host's carry shader and render-state settings.
     */
    public static RenderPipeline.Snippet field_56859 = new RenderPipeline.Snippet("lines");
    public static RenderPipeline.Snippet field_56860 = new RenderPipeline.Snippet("position_color");
    public static RenderPipeline.Snippet field_56864 = new RenderPipeline.Snippet("position_tex_color");
    public static RenderPipeline field_56879 = method_67887(RenderPipeline.builder(field_56860)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/gui")).build());
    public static RenderPipeline method_67887(RenderPipeline pipeline) { REGISTERED.add(pipeline); return pipeline; }
}

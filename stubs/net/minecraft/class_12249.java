/* Stand-in for the host's class_12249 (render layer factories; not the real class): only the members this mod uses. */
package net.minecraft;

public class class_12249 {
    private static final class_1921 DEBUG_QUADS = class_1921.method_75940("debug_quads",
            class_12247.method_75927(class_10799.method_67887(com.mojang.blaze3d.pipeline.RenderPipeline.builder(class_10799.field_56860)
                    .withLocation(class_2960.method_60655("minecraft", "pipeline/debug_quads")).build())).method_75938());
    public static class_1921 method_76019() { return DEBUG_QUADS; }
}

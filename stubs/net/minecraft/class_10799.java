/* Stand-in for the host's class_10799 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_10799 {
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Snippet field_56859;
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Snippet field_56860;
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Snippet field_56864;
    public static com.mojang.blaze3d.pipeline.RenderPipeline field_56879;
    public static com.mojang.blaze3d.pipeline.RenderPipeline method_67887(com.mojang.blaze3d.pipeline.RenderPipeline pipeline) { return null; }
}

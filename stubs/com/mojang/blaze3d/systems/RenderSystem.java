/* Stand-in for the host's RenderSystem (not the real class): one device whose command encoder opens render passes
 * on real GL framebuffers. */
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_10868;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class RenderSystem {
    /** Framebuffer objects by colour and depth texture ids, made on first use as the host's encoder does. */
    private static final Map<Long, Integer> FBOS = new HashMap<>();
    /** Stand-in only: render passes opened so far. */
    public static int passesOpened;

    private static final CommandEncoder ENCODER = (label, color, clearColor, depth, clearDepth) -> {
        int colorId = ((class_10868) color.texture()).method_68427();
        int depthId = depth == null ? 0 : ((class_10868) depth.texture()).method_68427();
        int fbo = FBOS.computeIfAbsent(((long) colorId << 32) | depthId, k -> {
            int id = GL30.glGenFramebuffers();
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, id);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorId, 0);
            if (depthId != 0) GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depthId, 0);
            return id;
        });
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        clearColor.ifPresent(argb -> {
            GL11.glClearColor((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        });
        if (depthId != 0) clearDepth.ifPresent(d -> {
            GL11.glClearDepth(d);
            GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        });
        passesOpened++;
        // The pass only keeps its pipeline; the caller issues its own GL draws while it is open.
        return new RenderPass() {
            com.mojang.blaze3d.pipeline.RenderPipeline pipeline;
            public void setPipeline(com.mojang.blaze3d.pipeline.RenderPipeline p) { pipeline = p; }
            public void close() { }
        };
    };
    private static final GpuDevice DEVICE = () -> ENCODER;

    public static GpuDevice getDevice() { return DEVICE; }
}

/* Stand-in for the host's class_276 (Framebuffer; not the real class): the main framebuffer, a GL framebuffer
 * object with real colour and depth textures on the window's GL context. It also draws the stand-in's
 * first-person hand, a rectangle of known colour, so the hand shaders have pixels to shade. */
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

public class class_276 {
    /** ARGB colours of the stand-in's world (everything but the hand) and of its hand. */
    public static final int BACKGROUND_COLOR = 0xFF336699, HAND_COLOR = 0xFFD09070;
    public int field_1482;
    public int field_1481;
    public boolean field_1478 = true;
    public final int fbo;
    private final class_10868 color, depth;

    public class_276(int width, int height) {
        color = new class_10868(texture());
        depth = new class_10868(texture());
        fbo = GL30.glGenFramebuffers();
        resize(width, height);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, color.method_68427(), 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, depth.method_68427(), 0);
        clear(BACKGROUND_COLOR, 1.0);
    }

    /** Stand-in only: gives both textures the new size (their contents are lost) and binds this framebuffer. */
    public void resize(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, color.method_68427());
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, 0L);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, depth.method_68427());
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_DEPTH_COMPONENT32F, width, height, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, 0L);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
    }

    private static int texture() {
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        return id;
    }

    public GpuTexture method_30277() { return color; }
    public GpuTexture method_30278() { return depth; }
    /**
     * A new view on every call here, so two calls never give the same object; the host returns one
     * stored view.
     */
    public GpuTextureView method_71639() { return new GpuTextureView(color) { }; }
    public GpuTextureView method_71640() { return new GpuTextureView(depth) { }; }

    /** The hand rectangle in GL pixels (origin bottom left): x, y, width, height; the lower right of the frame. */
    public int[] handRect() {
        return new int[] {field_1482 / 2, 0, field_1482 * 3 / 8, field_1481 / 2};
    }

    /** Stands in for the frame's world pass and first-person hand: the whole frame becomes BACKGROUND_COLOR at
     *  depth 1, then the hand rectangle HAND_COLOR at depth 0.5. Leaves this framebuffer bound. */
    public void drawStandInHand() {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        clear(BACKGROUND_COLOR, 1.0);
        int[] r = handRect();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(r[0], r[1], r[2], r[3]);
        clear(HAND_COLOR, 0.5);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    private void clear(int argb, double depthValue) {
        GL11.glViewport(0, 0, field_1482, field_1481);
        GL11.glDepthMask(true);
        GL11.glClearColor((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
        GL11.glClearDepth(depthValue);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }
}

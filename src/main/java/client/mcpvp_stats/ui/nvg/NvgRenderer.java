package client.mcpvp_stats.ui.nvg;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.class_1041;
import net.minecraft.class_10799;
import net.minecraft.class_276;
import net.minecraft.class_310;

import org.lwjgl.BufferUtils;
import org.lwjgl.nanovg.NVGColor;
import org.lwjgl.nanovg.NVGPaint;
import org.lwjgl.nanovg.NanoVG;
import org.lwjgl.nanovg.NanoVGGL3;
import org.lwjgl.opengl.GL33C;

/**
 * Owns the singleton NanoVG context for the mod.
 *
 * Frame lifecycle (always called from the render thread):
 *
 * <pre>
 *   if (NvgRenderer.beginFrame(win)) {
 *       // ... draw shapes / text via NvgRenderer / NvgFonts ...
 *       NvgRenderer.endFrameAndReset(createRenderPass);
 *   }
 * </pre>
 *
 * The matching {@link #endFrameAndReset(boolean)} issues GL state restoration *after* the
 * {@code nvgEndFrame} call.
 */
public final class NvgRenderer {
    /** Shared context, created on class load; never destroyed. */
    private static final long VG = NanoVGGL3.nvgCreate(NanoVGGL3.NVG_ANTIALIAS | NanoVGGL3.NVG_STENCIL_STROKES);

    /** Reused paints / colors — NanoVG copies their contents on use. */
    private static final NVGPaint paint = NVGPaint.create();
    private static final NVGColor c1 = NVGColor.create();
    private static final NVGColor c2 = NVGColor.create();

    private static boolean frameStarted;

    /** Stack of active scissor rectangles. */
    private static final List<ScreenRect> scissors = new ArrayList<>();

    /** Lazily-allocated cyclic-gradient strip image. Re-uploaded only when the A/B pair changes. */
    private static int cyclicGradientImage = -1;
    private static int cyclicGradientA;
    private static int cyclicGradientB;
    private static final int CYCLIC_GRADIENT_H = 256;

    private NvgRenderer() {}

    /** Internal NanoVG context handle. */
    public static long vg() {
        return VG;
    }

    /** Saves GL state, prepares it, calls {@code nvgBeginFrame}. Returns false if a frame is already open. */
    public static boolean beginFrame(class_1041 window) {
        // The window size is divided by the scale to give NanoVG logical pixels, e.g. 1920x1080 at
        // scale 2 gives 960x540 with ratio 2.
        float scaleFactor = window.method_4495();
        // A second begin while a frame is open returns false without touching GL state, so the
        // caller must skip its matching end.
        if (frameStarted) {
            return false;
        }
        // Save the previous state for endFrame, then put GL into the state NanoVG expects.
        GLStateUtil.push();
        GLStateUtil.setup();
        NanoVG.nvgBeginFrame(VG, window.method_4489() / scaleFactor, window.method_4506() / scaleFactor, /* ratio */ scaleFactor);
        // Re-apply scissors that are still active from an enclosing frame.
        if (!scissors.isEmpty()) {
            useCurrentScissors();
        }
        frameStarted = true;
        return true;
    }

    /**
     * Ends the frame like {@link #endFrame(boolean)} and clears the scissor stack.
     */
    public static void endFrameAndReset(boolean createRenderPass) {
        endFrame(createRenderPass);
        scissors.clear();
    }

    /** Ends the NanoVG frame and restores the GL state. Call exactly once per successful
     * {@link #beginFrame} (return true case).
     */
    public static void endFrame(boolean createRenderPass) {
        // Without an open frame this does nothing, so an extra end after a refused begin is
        // harmless.
        if (!frameStarted) return;
        if (createRenderPass) {
            // Open a render pass on the main framebuffer so NanoVG draws into it.
            class_276 framebuffer = class_310.method_1551().method_1522();
            try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                    () -> "mcpvp/nvg",
                    framebuffer.method_71639(),
                    OptionalInt.empty(),
                    framebuffer.field_1478 ? framebuffer.method_71640() : null,
                    OptionalDouble.empty()
            )) {
                // nvgEndFrame issues the actual GL draws, so it must run while this pass is bound
                // to the main framebuffer.
                renderPass.setPipeline(class_10799.field_56879);
                NanoVG.nvgEndFrame(VG);
            }
        } else {
            NanoVG.nvgEndFrame(VG);
        }

        // Restore the GL state saved in beginFrame.
        GLStateUtil.pop();
        // Restore vanilla's viewport over the whole framebuffer.
        GL33C.glViewport(0, 0, class_310.method_1551().method_22683().method_4489(), class_310.method_1551().method_22683().method_4506());
        // Cleared only after state is restored, so a begin cannot start before the previous
        // frame's cleanup.
        frameStarted = false;
    }

    /** Applies a global alpha multiplier that affects every subsequent NanoVG draw call. */
    public static void globalAlpha(float alpha) {
        NanoVG.nvgGlobalAlpha(VG, alpha);
    }

    /**
     * Pushes a screen-space scissor for the duration of {@code content}. The scissor stays
     * active until {@code content} returns. Nesting is supported.
     */
    public static void scissor(float x, float y, float w, float h, Runnable content) {
        ScreenRect scissor = new ScreenRect(x, y, w, h);
        scissors.add(scissor);
        NanoVG.nvgIntersectScissor(VG, x, y, w, h);
        content.run();
        // Runs only if content returns normally; an exception here leaves this rect on the stack
        // and in the NanoVG scissor.
        NanoVG.nvgResetScissor(VG);
        // The record is removed by equality, so with two equal nested rects only the first match
        // goes; the stack still shrinks by one, and the remaining rects are then re-intersected
        // because nvgResetScissor cleared all of them.
        scissors.remove(scissor);
        useCurrentScissors();
    }

    /** Re-applies every currently-active scissor region in order. */
    private static void useCurrentScissors() {
        for (ScreenRect s : scissors) {
            NanoVG.nvgIntersectScissor(VG, s.x(), s.y(), s.w(), s.h());
        }
    }

    // ============================================================
    // Rect / shape primitives
    // ============================================================

    /**
     * Filled rectangle with per-corner radii. Coordinates are in NanoVG screen pixels.
     */
    public static void roundedRectVarying(float x, float y, float w, float h, float rtl, float rtr, float rbr, float rbl, int argb) {
        applyColor(argb, c1);
        NanoVG.nvgBeginPath(VG);
        NanoVG.nvgFillColor(VG, c1);
        NanoVG.nvgRoundedRectVarying(VG, x, y, w, h, rtl, rtr, rbr, rbl);
        NanoVG.nvgFill(VG);
        NanoVG.nvgClosePath(VG);
    }

    /**
     * Stroked outline of a rectangle with uniform corner radius.
     */
    public static void roundedRectOutline(float x, float y, float w, float h, float r, float thickness, int argb) {
        applyColor(argb, c1);
        NanoVG.nvgBeginPath(VG);
        NanoVG.nvgStrokeColor(VG, c1);
        NanoVG.nvgStrokeWidth(VG, thickness);
        NanoVG.nvgRoundedRect(VG, x, y, w, h, r);
        NanoVG.nvgStroke(VG);
        NanoVG.nvgClosePath(VG);
    }

    /**
     * Soft drop shadow around a rectangle, drawn with a NanoVG box gradient.
     * {@code feather} is in pixels.
     */
    public static void roundedRectShadow(float x, float y, float w, float h, float r, float feather, int shadowArgb) {
        // Inner = solid color, outer = same color with alpha 0 (so the gradient feathers).
        int outer = ColorUtil.applyOpacity(shadowArgb, 0f);
        applyColor(shadowArgb, c1);
        applyColor(outer, c2);
        // The gradient is drawn on the outer feathered shape with the inner rect cut out as a
        // hole, so the shadow never shows under the rect.
        NanoVG.nvgBoxGradient(VG, x, y, w, h, r, feather, c1, c2, paint);
        NanoVG.nvgBeginPath(VG);
        NanoVG.nvgFillPaint(VG, paint);
        // The outer radius grows by feather so the curve stays parallel to the inner corner.
        NanoVG.nvgRoundedRect(VG, x - feather, y - feather, w + feather * 2f, h + feather * 2f, r + feather);
        NanoVG.nvgPathWinding(VG, NanoVG.NVG_HOLE);
        NanoVG.nvgRoundedRect(VG, x, y, w, h, r);
        NanoVG.nvgFill(VG);
        NanoVG.nvgClosePath(VG);
    }

    // ============================================================
    // Gradient fills
    // ============================================================

    /**
     * Linear gradient fill on a rounded rect. Direction is in NanoVG's natural coords.
     */
    public static void roundedRectVaryingLinearGradient(float x, float y, float w, float h,
            float rtl, float rtr, float rbr, float rbl,
            float sx, float sy, float ex, float ey,
            int argbStart, int argbEnd) {
        applyColor(argbStart, c1);
        applyColor(argbEnd, c2);
        NanoVG.nvgLinearGradient(VG, sx, sy, ex, ey, c1, c2, paint);
        NanoVG.nvgBeginPath(VG);
        NanoVG.nvgFillPaint(VG, paint);
        NanoVG.nvgRoundedRectVarying(VG, x, y, w, h, rtl, rtr, rbr, rbl);
        NanoVG.nvgFill(VG);
        NanoVG.nvgClosePath(VG);
    }

    /**
     * Lazily uploads a 1×{@value #CYCLIC_GRADIENT_H} strip of the {@code A → B → A} cosine
     * mix and returns the NanoVG image handle. Used by {@link #roundedRectVaryingImagePattern}
     * for cyclic gradients. Both colors are made fully opaque. The image is re-uploaded only
     * when the {@code (A, B)} pair changes from the previous request.
     */
    public static int cyclicGradientImage(int argbA, int argbB) {
        argbA = argbA | 0xFF000000;
        argbB = argbB | 0xFF000000;
        // The cache key is the two colors after alpha is forced to opaque, so inputs that differ
        // only in alpha reuse one image.
        if (cyclicGradientImage != -1 && cyclicGradientA == argbA && cyclicGradientB == argbB) return cyclicGradientImage;

        // The old image is deleted before the new one is made, so only one strip image exists at a
        // time.
        if (cyclicGradientImage != -1) {
            NanoVG.nvgDeleteImage(VG, cyclicGradientImage);
            cyclicGradientImage = -1;
        }

        // Build the strip: t in [0, 1] walks A→B→A smoothly via a cosine curve.
        ByteBuffer buf = BufferUtils.createByteBuffer(1 * CYCLIC_GRADIENT_H * 4);
        for (int i = 0; i < CYCLIC_GRADIENT_H; i++) {
            // u runs from 0 to 1 inclusive, so the first and last rows are both pure A.
            float u = i / (CYCLIC_GRADIENT_H - 1f);
            // t = (1 - cos 2πu)/2 is 0 at u=0, 1 at u=0.5 and 0 again at u=1, so the strip goes A
            // to B and back with no seam when it repeats.
            float t = 0.5f - 0.5f * (float) Math.cos(u * (float) (Math.PI * 2));
            int argb = ColorUtil.mix(argbA, argbB, t);
            int[] rgba = ColorUtil.argbToRgba(argb);
            // Bytes go in R, G, B, A order, the layout nvgCreateImageRGBA reads.
            buf.put((byte) rgba[0]);
            buf.put((byte) rgba[1]);
            buf.put((byte) rgba[2]);
            buf.put((byte) rgba[3]);
        }
        buf.flip();

        cyclicGradientImage = NanoVG.nvgCreateImageRGBA(VG, 1, CYCLIC_GRADIENT_H, NanoVG.NVG_IMAGE_REPEATX | NanoVG.NVG_IMAGE_REPEATY,
                buf);
        cyclicGradientA = argbA;
        cyclicGradientB = argbB;
        return cyclicGradientImage;
    }

    /**
     * Rounded rect filled with an image-pattern paint, e.g. the strip from
     * {@link #cyclicGradientImage}. {@code (px, py, pw, ph)} is the pattern's origin and size,
     * {@code angle} its rotation in radians.
     */
    public static void roundedRectVaryingImagePattern(float x, float y, float w, float h, float rtl, float rtr, float rbr, float rbl, int image, float alpha, float px, float py, float pw, float ph, float angle) {
        NanoVG.nvgImagePattern(VG, px, py, pw, ph, angle, image, alpha, paint);
        NanoVG.nvgBeginPath(VG);
        NanoVG.nvgFillPaint(VG, paint);
        NanoVG.nvgRoundedRectVarying(VG, x, y, w, h, rtl, rtr, rbr, rbl);
        NanoVG.nvgFill(VG);
        NanoVG.nvgClosePath(VG);
    }

    // ============================================================
    // Color helpers
    // ============================================================

    /**
     * Writes an ARGB color into the supplied NanoVG color struct.
     */
    private static void applyColor(int argb, NVGColor color) {
        int[] rgba = ColorUtil.argbToRgba(argb);
        // Each 0..255 channel is scaled to 0..1, e.g. 128 gives about 0.502.
        NanoVG.nvgRGBAf(rgba[0] / 255f, rgba[1] / 255f, rgba[2] / 255f, rgba[3] / 255f, color);
    }

    // ============================================================
    // Text
    // ============================================================

    /**
     * Draws a text string with NanoVG. See {@link NanoVG#nvgTextAlign} for alignment flags.
     */
    public static void text(String fontFace, float fontSize, float x, float y, int argb, int alignFlags, String text) {
        applyColor(argb, c1);
        NanoVG.nvgFontFace(VG, fontFace);
        NanoVG.nvgFontSize(VG, fontSize);
        NanoVG.nvgTextAlign(VG, alignFlags);
        NanoVG.nvgFillColor(VG, c1);
        NanoVG.nvgText(VG, x, y, text);
    }

    /**
     * Renders text using a NanoVG font registered from code via {@link NanoVG#nvgCreateFontMem}.
     */
    public static void text(int fontFaceId, float fontSize, float x, float y, int argb, int alignFlags, String text) {
        applyColor(argb, c1);
        NanoVG.nvgFontFaceId(VG, fontFaceId);
        NanoVG.nvgFontSize(VG, fontSize);
        NanoVG.nvgTextAlign(VG, alignFlags);
        NanoVG.nvgFillColor(VG, c1);
        NanoVG.nvgText(VG, x, y, text);
    }
}

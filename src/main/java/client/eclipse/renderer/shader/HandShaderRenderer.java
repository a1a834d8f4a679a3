/*
 * Draws full-screen shader effects over the main framebuffer while the "hand_shader" module is
 * enabled. Each frame it copies the main color into its own texture and samples the main depth
 * texture in place. It then either runs one effect program straight into the main color, or runs
 * two effect programs into offscreen targets and has a blend program combine them into the main
 * color. Every piece of GL state it touches is saved first and restored in a finally block. GL
 * objects are built lazily on the first frame, resized when the framebuffer size changes, and
 * freed on error so the next frame rebuilds them.
 */
package client.eclipse.renderer.shader;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;

import com.mojang.blaze3d.opengl.GlStateManager;
import com.mojang.blaze3d.textures.GpuTexture;

import java.util.Locale;

import net.minecraft.class_10868;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/**
 * HandShaderRenderer - Renders fullscreen post-processing effects for hand items.
 *
 * The renderer:
 * 1) Copies the main framebuffer color (depth is sampled in place)
 * 2) Runs one or two full-screen shader programs
 * 3) Writes the final shaded result back into the main framebuffer
 */
public final class HandShaderRenderer {

    private static final class_310 mc = class_310.method_1551();

    // Initialization
    private static boolean initialized = false;

    // GL objects
    private static int emptyVao = 0;

    /**
     * Framebuffer owned here rather than the main one; each frame the main color texture is
     * attached to it, so drawing through it writes into the main color.
     */
    private static int mainFbo = 0;

    /**
     * Shaders read the main color from this copy because sampling the texture that is also the
     * current draw target is undefined in OpenGL.
     */
    private static int copyColorTex = 0;
    /**
     * Offscreen color targets and their framebuffers, used only in dual mode; each pass writes one
     * of them and the blend pass reads both.
     */
    private static int shader1Tex = 0;
    private static int shader1Fbo = 0;
    private static int shader2Tex = 0;
    private static int shader2Fbo = 0;

    /**
     * Zero here and after each init, so the first checkResize always reallocates the 16x16
     * placeholder textures to the real size.
     */
    private static int lastWidth = 0;
    private static int lastHeight = 0;

    // Shader programs (one per mode)
    private static HandShaderProgram solidShader;
    private static HandShaderProgram chromaShader;
    private static HandShaderProgram balatroShader;
    private static HandShaderProgram smokeShader;
    private static HandShaderProgram stripesShader;
    private static HandShaderProgram glowShader;
    private static HandShaderProgram glassShader;
    private static HandShaderProgram snowShader;
    /**
     * Not a mode: only the dual path uses it, to combine the two offscreen results.
     */
    private static HandShaderProgram blendShader;

    // Timing
    private static long startTimeMs;
    /**
     * Seconds since the last successful init, recomputed once per frame and passed to each pass as
     * the "time" uniform.
     */
    private static float timeSeconds = 0f;

    private HandShaderRenderer() {
    }

    /**
     * Main render entry point.
     */
    public static void render() {
        // Any Throwable from here on, including GL errors thrown as exceptions, ends in the catch
        // at the bottom, which frees all GL objects.
        try {
            // Looked up each frame; getModule returns null if the lookup throws, which skips the
            // frame.
            final Module mod = getModule("hand_shader");
            if (mod == null || !mod.isEnabled()) return;
            if (mc.field_1724 == null || mc.field_1687 == null) return;

            // These sizes drive the viewport, the copy region, the offscreen texture sizes and the
            // "resolution" uniform.
            final int w = mc.method_1522().field_1482;
            final int h = mc.method_1522().field_1481;
            if (w <= 0 || h <= 0) return;

            // getGlId returns -1 when it cannot find an id, and zero is no texture in GL, so both
            // cases skip the frame before any state is touched.
            final int mainColorTexId = getGlId(mc.method_1522().method_30277());
            final int mainDepthTexId = getGlId(mc.method_1522().method_30278());
            if (mainColorTexId <= 0 || mainDepthTexId <= 0) return;

            // Wait for pending GL work to finish
            GL11.glFinish();

            // Snapshot state we touch
            final int prevFbo = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
            // Everything read from here to the clear color is written back in the finally block,
            // so the caller's pipeline sees no change.
            final int prevProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
            final int prevVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);

            final boolean prevBlend = GL11.glIsEnabled(GL11.GL_BLEND);
            final boolean prevDepthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
            final boolean prevDepthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);

            final int[] prevViewport = new int[4];
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, prevViewport);

            // RGB and alpha factors are saved apart so glBlendFuncSeparate can restore them
            // exactly even if they differ.
            final int prevBlendSrcRGB = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
            final int prevBlendDstRGB = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
            final int prevBlendSrcAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
            final int prevBlendDstAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);

            // Binding and sampler queries report only the active unit, so the active unit is saved
            // first and each unit is selected before its query.
            final int prevActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);

            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            final int prevTex0 = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            final int prevSampler0 = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);

            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            final int prevTex1 = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            final int prevSampler1 = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
            // The depth texture is bound here only so the next query reads its compare mode; unit
            // 1's binding has already been saved and is put back in the finally block.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, mainDepthTexId);
            final int prevCompareMode = GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE);

            GL13.glActiveTexture(GL13.GL_TEXTURE2);
            final int prevTex2 = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            final int prevSampler2 = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);

            // Saved because the dual path clears its offscreen targets to transparent black.
            final float[] prevClearColor = new float[4];
            GL11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, prevClearColor);

            // The finally block also runs on the early returns inside, after a failed init or a
            // missing dual shader, so state is restored on every exit.
            try {
                // Init and resize bind their own textures and framebuffers, so they run after the
                // snapshot above and their bindings are restored below.
                if (!initialized) {
                    initShaders();
                    // On failure initShaders calls cleanup, which leaves initialized false; this
                    // frame is skipped and the next frame tries init again.
                    if (!initialized) return;
                }
                // Updated once per frame so every pass in the frame sees the same time.
                updateTime();

                // Bind main framebuffer
                GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainFbo);
                // Attached every frame, so the draw target is always the color texture id looked
                // up for this frame.
                GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, mainColorTexId, 0);

                // Copy current main color into copyColorTex
                GL13.glActiveTexture(GL13.GL_TEXTURE0);
                // checkResize binds each texture it resizes on the active unit, so it runs before
                // copyColorTex is bound for the copy.
                checkResize(w, h);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, copyColorTex);
                // With mainFbo bound to GL_FRAMEBUFFER it is also the read framebuffer, so this
                // copies the w by h region of the main color into copyColorTex, which checkResize
                // has sized to match.
                GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);

                // Bind depth to texture unit 1 as a regular 2D texture
                GL13.glActiveTexture(GL13.GL_TEXTURE1);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, mainDepthTexId);
                // With compare mode off, sampling returns raw depth values instead of a comparison
                // result.
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
                // Unbinding the sampler object lets the texture's own parameters apply, since a
                // bound sampler overrides them.
                GL33.glBindSampler(1, 0);

                // Fullscreen state
                GL11.glViewport(0, 0, w, h);
                // Depth test is off so the full-screen quad is never rejected, and depth writes
                // are off so the depth buffer the shaders sample is not changed.
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                GlStateManager._depthMask(false);
                GL11.glEnable(GL11.GL_BLEND);
                // Color is blended by source alpha and destination alpha is replaced by source
                // alpha; for example, output (1, 0, 0, 0.5) over a white pixel gives (1, 0.5, 0.5)
                // with alpha 0.5.
                GL14.glBlendFuncSeparate(
                        GL11.GL_SRC_ALPHA,
                        GL11.GL_ONE_MINUS_SRC_ALPHA,
                        GL11.GL_ONE,
                        GL11.GL_ZERO
                );

                boolean dualMode = getBool(mod, "dual_shader", false);

                if (!dualMode) {
                    // getMode returns "SOLID" when the property is missing, and getShaderForMode
                    // maps any unknown name to the solid program.
                    String mode = getMode(mod, "shader_mode");
                    HandShaderProgram shader = getShaderForMode(mode);
                    if (shader != null) {
                        shader.bind();
                        setCommonUniforms(shader, w, h);
                        // The order is bind, shared uniforms, mode uniforms, input textures, then
                        // draw.
                        setModeUniforms(shader, mod, mode);

                        // Unit 0 already holds copyColorTex, but this call also clears sampler 0
                        // and leaves unit 1 active.
                        bindInputTextures(copyColorTex, mainDepthTexId);
                        drawFullScreenQuad();

                        shader.unbind();
                    }
                } else {
                    // Pass 1 -> shader1Tex
                    String mode1 = getMode(mod, "shader_1");
                    String mode2 = getMode(mod, "shader_2");

                    HandShaderProgram s1 = getShaderForMode(mode1);
                    HandShaderProgram s2 = getShaderForMode(mode2);
                    // Returning here still runs the finally block, so nothing is drawn and state
                    // is restored.
                    if (s1 == null || s2 == null) return;

                    // Render shader 1 into FBO1
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, shader1Fbo);
                    // Clearing to transparent black with blending on leaves each offscreen result
                    // premultiplied by its alpha: output (1, 0, 0, 0.5) is stored as (0.5, 0, 0,
                    // 0.5).
                    GL11.glClearColor(0, 0, 0, 0);
                    GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

                    s1.bind();
                    setCommonUniforms(s1, w, h);
                    setModeUniforms(s1, mod, mode1);
                    bindInputTextures(copyColorTex, mainDepthTexId);
                    drawFullScreenQuad();
                    s1.unbind();

                    // Render shader 2 into FBO2
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, shader2Fbo);
                    GL11.glClearColor(0, 0, 0, 0);
                    GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

                    s2.bind();
                    setCommonUniforms(s2, w, h);
                    setModeUniforms(s2, mod, mode2);
                    bindInputTextures(copyColorTex, mainDepthTexId);
                    drawFullScreenQuad();
                    s2.unbind();

                    // Blend into main framebuffer
                    GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainFbo);
                    blendShader.bind();
                    setCommonUniforms(blendShader, w, h);

                    // getMode falls back to "SOLID" for a missing blend_mode, which
                    // blendModeOrdinal maps to 0 (MIX).
                    blendShader.setUniform1i("blendMode", blendModeOrdinal(getMode(mod, "blend_mode")));
                    blendShader.setUniform1f("blendIntensity", (float) getNumber(mod, "blend_intensity", 0.5));
                    blendShader.setUniform1f("shader1Strength", (float) getNumber(mod, "shader_1_strength", 1.0));
                    blendShader.setUniform1f("shader2Strength", (float) getNumber(mod, "shader_2_strength", 1.0));

                    // The blend pass uses three units; "ColorTexture" from setCommonUniforms still
                    // points at unit 0, which now holds shader1Tex.
                    GL13.glActiveTexture(GL13.GL_TEXTURE0);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, shader1Tex);
                    blendShader.setUniform1i("Shader1Texture", 0);

                    GL13.glActiveTexture(GL13.GL_TEXTURE1);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, shader2Tex);
                    blendShader.setUniform1i("Shader2Texture", 1);

                    GL13.glActiveTexture(GL13.GL_TEXTURE2);
                    GL11.glBindTexture(GL11.GL_TEXTURE_2D, mainDepthTexId);
                    // Overrides the DepthTexture value of 1 set by setCommonUniforms, so it has to
                    // come after that call.
                    blendShader.setUniform1i("DepthTexture", 2);

                    drawFullScreenQuad();

                    blendShader.unbind();
                }

            } finally {
                // Restore depth compare mode
                GL13.glActiveTexture(GL13.GL_TEXTURE1);
                // Texture parameters apply to the bound texture, so the depth texture is rebound
                // before its compare mode is restored.
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, mainDepthTexId);
                // The depth texture gets back the compare mode it had before the sampler-free draw
                // above turned it off.
                GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, prevCompareMode);
                                // Units are restored from 2 down to 0 and the saved active unit is
                                // selected last, so the caller ends on the unit it had.
                                GL13.glActiveTexture(GL13.GL_TEXTURE2);
                                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex2);
                                GL33.glBindSampler(2, prevSampler2);
                GL13.glActiveTexture(GL13.GL_TEXTURE1);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex1);
                GL33.glBindSampler(1, prevSampler1);

                // Restore texture unit 0
                GL13.glActiveTexture(GL13.GL_TEXTURE0);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, prevTex0);
                GL33.glBindSampler(0, prevSampler0);

                // Restore pipeline state
                GL13.glActiveTexture(prevActiveTexture);

                // Framebuffer, program and vertex array go back to the caller's, undoing the binds
                // of the passes and of drawFullScreenQuad.
                GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, prevFbo);
                GL20.glUseProgram(prevProgram);
                GL30.glBindVertexArray(prevVao);

                GL11.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);

                // Depth state
                if (prevDepthTest) GL11.glEnable(GL11.GL_DEPTH_TEST);
                else GL11.glDisable(GL11.GL_DEPTH_TEST);

                // Set through GlStateManager, as when it was turned off above.
                GlStateManager._depthMask(prevDepthMask);

                if (prevBlend) GL11.glEnable(GL11.GL_BLEND);
                else GL11.glDisable(GL11.GL_BLEND);

                GL14.glBlendFuncSeparate(prevBlendSrcRGB, prevBlendDstRGB, prevBlendSrcAlpha, prevBlendDstAlpha);

                // Restored last; only the dual path changed it, but it is written back on every
                // exit.
                GL11.glClearColor(prevClearColor[0], prevClearColor[1], prevClearColor[2], prevClearColor[3]);
            }

        } catch (Throwable t) {
            // The message is printed and then the full trace, and then all GL objects are freed.
            System.err.println("[Eclipse] Hand shader error: " + t.getMessage());
            t.printStackTrace();
            // Frees every GL object, so the next frame's init builds them anew instead of leaking
            // these.
            cleanup();
        }
    }

    // --- Initialization ---

    private static void initShaders() {
        // Init is all-or-nothing: if any step throws, cleanup deletes whatever was already created
        // and initialized stays false.
        try {
            // Load all mode shaders
            solidShader = new HandShaderProgram("hand", "fullscreen", "solid");
            chromaShader = new HandShaderProgram("hand", "fullscreen", "chroma");
            balatroShader = new HandShaderProgram("hand", "fullscreen", "balatro");
            smokeShader = new HandShaderProgram("hand", "fullscreen", "smoke");
            stripesShader = new HandShaderProgram("hand", "fullscreen", "stripes");
            glowShader = new HandShaderProgram("hand", "fullscreen", "glow");
            glassShader = new HandShaderProgram("hand", "fullscreen", "glass");
            snowShader = new HandShaderProgram("hand", "fullscreen", "snow");
            blendShader = new HandShaderProgram("hand", "fullscreen", "blend");

            // Empty VAO for fullscreen quad
            emptyVao = GL30.glGenVertexArrays();

            // FBOs and textures
            mainFbo = GL30.glGenFramebuffers();

            shader1Fbo = GL30.glGenFramebuffers();
            shader2Fbo = GL30.glGenFramebuffers();

            // Placeholder size only; the first checkResize reallocates all three to the
            // framebuffer size.
            copyColorTex = createTexture2D(16, 16);
            shader1Tex = createTexture2D(16, 16);
            shader2Tex = createTexture2D(16, 16);

            // Attach to FBOs
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, shader1Fbo);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, shader1Tex, 0);

            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, shader2Fbo);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, shader2Tex, 0);

            // These binds happen inside render's snapshot, so the caller's framebuffer is restored
            // there anyway.
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);

            // Time starts from zero on every init, including a rebuild after an error.
            startTimeMs = System.currentTimeMillis();
            lastWidth = 0;
            lastHeight = 0;
            initialized = true;

        } catch (Exception e) {
            System.err.println("[Eclipse] Failed to initialize hand shaders!");
            e.printStackTrace();
            cleanup();
        }
    }

    /**
     * Example: with 1920 by 1080 already stored, the same size returns at once; a change to 1280
     * by 720 reallocates all three textures and drops their contents, which is harmless since each
     * frame copies or clears them before reading.
     */
    private static void checkResize(int w, int h) {
        if (w == lastWidth && h == lastHeight) return;

        lastWidth = w;
        lastHeight = h;

        resizeTexture(copyColorTex, w, h);
        resizeTexture(shader1Tex, w, h);
        resizeTexture(shader2Tex, w, h);
    }

    /**
     * Allocates storage with no pixel data, linear filtering and edge clamping; the new texture is
     * left bound on the active unit.
     */
    private static int createTexture2D(int w, int h) {
        int tex = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex);

        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, 0L);

        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL13.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL13.GL_CLAMP_TO_EDGE);

        return tex;
    }

    /**
     * Redefines level 0 with empty storage of the new size; filter and wrap parameters set in
     * createTexture2D stay in place, and the texture is left bound on the active unit.
     */
    private static void resizeTexture(int tex, int w, int h) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, 0L);
    }

    // --- Drawing helpers ---

    private static void drawFullScreenQuad() {
        // No attributes are enabled, so the vertex shader has to build the four corners of the fan
        // from the vertex index.
        GL30.glBindVertexArray(emptyVao);
        GL11.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
        GL30.glBindVertexArray(0);
    }

    /**
     * Leaves unit 1 active, with the color texture on unit 0 and the depth texture on unit 1, and
     * both samplers cleared.
     */
    private static void bindInputTextures(int colorTex, int depthTex) {
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, colorTex);
        GL33.glBindSampler(0, 0);

        GL13.glActiveTexture(GL13.GL_TEXTURE1);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, depthTex);
        GL33.glBindSampler(1, 0);
    }

    /**
     * Example: 2500 ms after init gives a time of 2.5.
     */
    private static void updateTime() {
        timeSeconds = (System.currentTimeMillis() - startTimeMs) / 1000.0f;
    }

    // --- GL texture id lookup, falling back to the texture label ---
    private static int getGlId(GpuTexture texture) {
        // A texture of type class_10868 gives its id directly; any other is tried as a number in
        // its label.
        if (texture instanceof class_10868 glTex) {
            return glTex.method_68427();
        }
        try {
            // A non-numeric or null label, or a null texture, throws here and yields -1, which
            // render rejects.
            return Integer.parseInt(texture.getLabel());
        } catch (Exception e) {
            return -1;
        }
    }

    // --- Common uniforms ---
    private static void setCommonUniforms(HandShaderProgram shader, int w, int h) {
        // Texture units 0 and 1 match the bindings made by bindInputTextures.
        shader.setUniform1i("ColorTexture", 0);
        shader.setUniform1i("DepthTexture", 1);
        shader.setUniform1f("time", timeSeconds);
        shader.setUniform2f("resolution", w, h);
    }

    // --- Mode uniform mapping ---
    private static void setModeUniforms(HandShaderProgram shader, Module mod, String mode) {
        // Mode names match in any case; an unknown mode sets no uniforms. Color defaults are ARGB
        // ints and colorToVec3 drops their alpha.
        switch (mode.toUpperCase(Locale.ROOT)) {
            case "SOLID" -> {
                float[] c1 = colorToVec3(getColor(mod, "color_1", 0xFF6B8DD6));
                float[] c2 = colorToVec3(getColor(mod, "color_2", 0xFF8E44AD));
                shader.setUniform3f("customColor1", c1[0], c1[1], c1[2]);
                shader.setUniform3f("customColor2", c2[0], c2[1], c2[2]);
                shader.setUniform1f("effectAlpha", (float) getNumber(mod, "effect_alpha", 0.85));
            }
            case "CHROMA" -> {
                shader.setUniform1f("chromaSpeed", (float) getNumber(mod, "chroma_speed", 1.0));
                shader.setUniform1f("chromaSaturation", (float) getNumber(mod, "chroma_saturation", 0.8));
                shader.setUniform1f("chromaBrightness", (float) getNumber(mod, "chroma_brightness", 1.0));
            }
            case "BALATRO" -> {
                shader.setUniform1f("balatroSpeed", (float) getNumber(mod, "balatro_speed", 1.0));
                float[] c1 = colorToVec3(getColor(mod, "balatro_color_1", 0xFF4B0082));
                float[] c2 = colorToVec3(getColor(mod, "balatro_color_2", 0xFF8B0000));
                float[] c3 = colorToVec3(getColor(mod, "balatro_color_3", 0xFF006400));
                shader.setUniform3f("color1", c1[0], c1[1], c1[2]);
                shader.setUniform3f("color2", c2[0], c2[1], c2[2]);
                shader.setUniform3f("color3", c3[0], c3[1], c3[2]);
                // Lighting and contrast are packed into x and y of one vec4, with z and w set to
                // zero.
                shader.setUniform4f(
                        "color4",
                        (float) getNumber(mod, "balatro_lighting", 1.5),
                        (float) getNumber(mod, "balatro_contrast", 1.5),
                        0.0f,
                        0.0f
                );
            }
            case "SMOKE" -> {
                float[] c = colorToVec3(getColor(mod, "smoke_color", 0xFF4488CC));
                shader.setUniform3f("smokeColor", c[0], c[1], c[2]);
                shader.setUniform1f("smokeIntensity", (float) getNumber(mod, "smoke_intensity", 0.5));
                shader.setUniform1f("smokeSpeed", (float) getNumber(mod, "smoke_speed", 1.0));
            }
            case "STRIPES" -> {
                float[] c1 = colorToVec3(getColor(mod, "stripes_color_1", 0xFFFF4444));
                float[] c2 = colorToVec3(getColor(mod, "stripes_color_2", 0xFF4444FF));
                shader.setUniform3f("stripesColor1", c1[0], c1[1], c1[2]);
                shader.setUniform3f("stripesColor2", c2[0], c2[1], c2[2]);
                shader.setUniform1f("stripesWidth", (float) getNumber(mod, "stripes_width", 0.1));
                shader.setUniform1f("stripesSpeed", (float) getNumber(mod, "stripes_speed", 1.0));
            }
            case "GLOW" -> {
                float[] c = colorToVec3(getColor(mod, "glow_color", 0xFF00CCFF));
                shader.setUniform3f("glowColor", c[0], c[1], c[2]);
                shader.setUniformBool("fillGlow", getBool(mod, "fill_glow", true));
                shader.setUniform1f("glowRadius", (float) getNumber(mod, "glow_radius", 0.1));
                shader.setUniform1f("glowPower", (float) getNumber(mod, "glow_power", 1.5));
                shader.setUniform1f("glowDispersion", (float) getNumber(mod, "glow_dispersion", 5.0));
            }
            case "GLASS" -> {
                shader.setUniform1f("blurSize", (float) getNumber(mod, "glass_blur", 4.0));
                shader.setUniform1f("quality", (float) getNumber(mod, "glass_quality", 4.0));
                shader.setUniform1f("direction", (float) getNumber(mod, "glass_direction", 16.0));
                shader.setUniform1f("refraction", (float) getNumber(mod, "glass_refraction", 1.0));
                shader.setUniform1f("brightness", (float) getNumber(mod, "glass_brightness", 1.2));
                shader.setUniformBool("enableChromatic", getBool(mod, "glass_chromatic", false));
                shader.setUniformBool("enableDistortion", getBool(mod, "glass_distortion", true));
                shader.setUniformBool("hideHand", getBool(mod, "glass_hide_hand", false));
                shader.setUniform1f("backgroundBlur", (float) getNumber(mod, "glass_bg_blur", 3.0));
            }
            case "SNOW" -> {
                float[] c = colorToVec3(getColor(mod, "snow_color", 0xFFCCDDFF));
                shader.setUniform3f("snowColor", c[0], c[1], c[2]);
                shader.setUniform1f("snowIntensity", (float) getNumber(mod, "snow_intensity", 1.0));
                shader.setUniform1f("snowSpeed", (float) getNumber(mod, "snow_speed", 1.0));
            }
            default -> {
            }
        }
    }

    /**
     * Unknown names fall back to the solid program rather than returning null.
     */
    private static HandShaderProgram getShaderForMode(String mode) {
        return switch (mode.toUpperCase(Locale.ROOT)) {
            case "SOLID" -> solidShader;
            case "CHROMA" -> chromaShader;
            case "BALATRO" -> balatroShader;
            case "SMOKE" -> smokeShader;
            case "STRIPES" -> stripesShader;
            case "GLOW" -> glowShader;
            case "GLASS" -> glassShader;
            case "SNOW" -> snowShader;
            default -> solidShader;
        };
    }

    /**
     * Example: "screen" is upper-cased to "SCREEN" and gives 3; any unknown name gives 0, the same
     * as MIX.
     */
    private static int blendModeOrdinal(String mode) {
        return switch (mode.toUpperCase(Locale.ROOT)) {
            case "MIX" -> 0;
            case "ADD" -> 1;
            case "MULTIPLY" -> 2;
            case "SCREEN" -> 3;
            case "OVERLAY" -> 4;
            case "DIFFERENCE" -> 5;
            default -> 0;
        };
    }

    /**
     * Alpha in the top byte is ignored; example: 0xFF336699 gives (0.2, 0.4, 0.6).
     */
    private static float[] colorToVec3(int argb) {
        float r = ((argb >> 16) & 0xFF) / 255.0f;
        float g = ((argb >> 8) & 0xFF) / 255.0f;
        float b = (argb & 0xFF) / 255.0f;
        return new float[]{r, g, b};
    }

    // --- Module property helpers ---

    private static Module getModule(String id) {
        // Any failure while reaching the repository, including an unset instance, yields null.
        try {
            return EclipseMainClient.getInstance().getModuleRepository().getModule(id);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Ids are compared lower-cased with underscores and spaces removed, so "shader_1_strength"
     * matches "Shader1Strength" or "shader 1 strength". The first matching id with a Number value
     * wins; a match with any other value type is skipped and the scan goes on.
     */
    private static double getNumber(Module mod, String propertyId, double fallback) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> prop : mod.getPropertyList()) {
            String pid = prop.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target)) {
                if (prop.getValue() instanceof Number n) return n.doubleValue();
            }
        }
        return fallback;
    }

    /**
     * Matches ids like getNumber; a Number value is narrowed with intValue and read as ARGB by
     * colorToVec3.
     */
    private static int getColor(Module mod, String propertyId, int fallback) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> prop : mod.getPropertyList()) {
            String pid = prop.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target)) {
                if (prop.getValue() instanceof Number n) return n.intValue();
            }
        }
        return fallback;
    }

    /**
     * Matches ids like getNumber; only a Boolean value counts, otherwise the fallback is used.
     */
    private static boolean getBool(Module mod, String propertyId, boolean fallback) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> prop : mod.getPropertyList()) {
            String pid = prop.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target)) {
                if (prop.getValue() instanceof Boolean b) return b;
            }
        }
        return fallback;
    }

    /**
     * Returns the enum constant's name, which the mode switches upper-case before matching; with
     * no match the fallback is "SOLID" for every property, blend_mode included.
     */
    private static String getMode(Module mod, String propertyId) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> prop : mod.getPropertyList()) {
            String pid = prop.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target)) {
                if (prop.getValue() instanceof Enum<?> e) return e.name();
            }
        }
        return "SOLID";
    }

    /**
     * Each handle is deleted only if set and then nulled or zeroed, so a second call does nothing
     * more; clearing initialized makes the next render run initShaders again.
     */
    public static void cleanup() {
        if (solidShader != null) { solidShader.delete(); solidShader = null; }
        if (chromaShader != null) { chromaShader.delete(); chromaShader = null; }
        if (balatroShader != null) { balatroShader.delete(); balatroShader = null; }
        if (smokeShader != null) { smokeShader.delete(); smokeShader = null; }
        if (stripesShader != null) { stripesShader.delete(); stripesShader = null; }
        if (glowShader != null) { glowShader.delete(); glowShader = null; }
        if (glassShader != null) { glassShader.delete(); glassShader = null; }
        if (snowShader != null) { snowShader.delete(); snowShader = null; }
        if (blendShader != null) { blendShader.delete(); blendShader = null; }

        if (emptyVao != 0) { GL30.glDeleteVertexArrays(emptyVao); emptyVao = 0; }

        if (mainFbo != 0) { GL30.glDeleteFramebuffers(mainFbo); mainFbo = 0; }

        if (shader1Fbo != 0) {  GL30.glDeleteFramebuffers(shader1Fbo); shader1Fbo = 0; }
        if (shader2Fbo != 0) {  GL30.glDeleteFramebuffers(shader2Fbo); shader2Fbo = 0; }

        if (copyColorTex != 0) { GL11.glDeleteTextures(copyColorTex); copyColorTex = 0; }
        if (shader1Tex != 0) { GL11.glDeleteTextures(shader1Tex); shader1Tex = 0; }
        if (shader2Tex != 0) { GL11.glDeleteTextures(shader2Tex); shader2Tex = 0; }

        initialized = false;
    }
}

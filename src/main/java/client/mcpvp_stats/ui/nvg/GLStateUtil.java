package client.mcpvp_stats.ui.nvg;

import java.util.ArrayDeque;

import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.opengl.GL33C;

/**
 * Saves the GL state NanoVG's GL3 backend changes and restores it after the frame, so vanilla's
 * cached GL state stays true. Frames never nest today, but the saved states are kept on a stack.
 */
final class GLStateUtil {
    /**
     * Each push adds one array and pop takes the newest, so every push needs exactly one matching
     * pop in reverse order. GL calls must come from the thread that holds the context, and this
     * unsynchronized deque relies on that too.
     */
    private static final ArrayDeque<int[]> STACK = new ArrayDeque<>();

    /** Capabilities saved and restored as on/off. */
    private static final int[] CAPS = { GL33C.GL_BLEND, GL33C.GL_DEPTH_TEST, GL33C.GL_SCISSOR_TEST, GL33C.GL_CULL_FACE, GL33C.GL_STENCIL_TEST };

    /** Plain integer state read with glGetInteger; restored one by one in pop. */
    private static final int[] INTS = {
            GL33C.GL_CURRENT_PROGRAM, GL33C.GL_VERTEX_ARRAY_BINDING, GL33C.GL_ARRAY_BUFFER_BINDING, GL33C.GL_UNIFORM_BUFFER_BINDING,
            GL33C.GL_ACTIVE_TEXTURE, GL33C.GL_PIXEL_UNPACK_BUFFER_BINDING,
            GL33C.GL_BLEND_SRC_RGB, GL33C.GL_BLEND_DST_RGB, GL33C.GL_BLEND_SRC_ALPHA, GL33C.GL_BLEND_DST_ALPHA,
            GL33C.GL_BLEND_EQUATION_RGB, GL33C.GL_BLEND_EQUATION_ALPHA,
            GL33C.GL_CULL_FACE_MODE, GL33C.GL_FRONT_FACE,
            GL33C.GL_STENCIL_FUNC, GL33C.GL_STENCIL_REF, GL33C.GL_STENCIL_VALUE_MASK, GL33C.GL_STENCIL_WRITEMASK,
            GL33C.GL_STENCIL_FAIL, GL33C.GL_STENCIL_PASS_DEPTH_FAIL, GL33C.GL_STENCIL_PASS_DEPTH_PASS,
            GL33C.GL_UNPACK_ALIGNMENT, GL33C.GL_UNPACK_ROW_LENGTH, GL33C.GL_UNPACK_SKIP_PIXELS, GL33C.GL_UNPACK_SKIP_ROWS,
    };

    private GLStateUtil() {}

    /**
     * Sets the one thing NanoVG assumes but never sets: a viewport over the whole framebuffer.
     * It runs after push; NvgRenderer's endFrame sets the viewport back itself.
     */
    static void setup() {
        class_1041 window = class_310.method_1551().method_22683();
        GL33C.glViewport(0, 0, window.method_4489(), window.method_4506());
    }

    /**
     * Saves the state, then unbinds the sampler on unit 0 and the pixel unpack buffer, which would
     * override NanoVG's texture parameters and uploads.
     */
    static void push() {
        // Layout: 5 capability flags, then the 25 INTS values, then 13 more (3 indexed uniform
        // values, texture, sampler, 4 scissor, 4 color mask), 43 ints in all. pop reads them back
        // in exactly this order.
        int[] s = new int[CAPS.length + INTS.length + 13];
        int i = 0;
        for (int cap : CAPS) s[i++] = GL33C.glIsEnabled(cap) ? 1 : 0;
        for (int name : INTS) s[i++] = GL33C.glGetInteger(name);
        // Indexed uniform buffer binding 0 (NanoVG binds its fragment data there).
        s[i++] = GL33C.glGetIntegeri(GL33C.GL_UNIFORM_BUFFER_BINDING, 0);
        // The 64-bit start and size are stored as int to fit the single array.
        s[i++] = (int) GL33C.glGetInteger64i(GL33C.GL_UNIFORM_BUFFER_START, 0);
        s[i++] = (int) GL33C.glGetInteger64i(GL33C.GL_UNIFORM_BUFFER_SIZE, 0);
        // Texture and sampler of unit 0, the unit NanoVG draws with.
        GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
        // GL_ACTIVE_TEXTURE was saved in the INTS loop before the switch to unit 0 above, so pop
        // can put the caller's unit back.
        s[i++] = GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D);
        s[i++] = GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING);
        int[] box = new int[4];
        GL33C.glGetIntegerv(GL33C.GL_SCISSOR_BOX, box);
        int[] mask = new int[4];
        GL33C.glGetIntegerv(GL33C.GL_COLOR_WRITEMASK, mask);
        // i is not advanced past these eight values, so they must stay the last entries of the
        // array.
        System.arraycopy(box, 0, s, i, 4);
        System.arraycopy(mask, 0, s, i + 4, 4);
        STACK.push(s);

        // These unbinds come after STACK.push, so the saved values are the caller's and not these
        // zeros.
        GL33C.glBindSampler(0, 0);
        GL33C.glBindBuffer(GL33C.GL_PIXEL_UNPACK_BUFFER, 0);
    }

    /** Writes back the state of the matching push; does nothing without one. */
    static void pop() {
        // poll gives null on an empty stack, which is how an unmatched pop turns into a no-op.
        int[] s = STACK.poll();
        if (s == null) return;
        int i = 0;
        for (int cap : CAPS) {
            if (s[i++] != 0) GL33C.glEnable(cap); else GL33C.glDisable(cap);
        }
        // v follows INTS order: v[0] program, v[1] vertex array, v[2] array buffer, v[3] uniform
        // buffer, v[4] active unit, v[5] unpack buffer, then blend, cull, stencil and unpack
        // values up to v[24].
        int[] v = new int[INTS.length];
        System.arraycopy(s, i, v, 0, v.length);
        i += v.length;
        GL33C.glUseProgram(v[0]);
        // The vertex array goes first: its element buffer and attributes come with it.
        GL33C.glBindVertexArray(v[1]);
        GL33C.glBindBuffer(GL33C.GL_ARRAY_BUFFER, v[2]);
        GL33C.glBindBuffer(GL33C.GL_PIXEL_UNPACK_BUFFER, v[5]);
        GL33C.glBlendFuncSeparate(v[6], v[7], v[8], v[9]);
        GL33C.glBlendEquationSeparate(v[10], v[11]);
        GL33C.glCullFace(v[12]);
        GL33C.glFrontFace(v[13]);
        GL33C.glStencilFunc(v[14], v[15], v[16]);
        GL33C.glStencilMask(v[17]);
        GL33C.glStencilOp(v[18], v[19], v[20]);
        GL33C.glPixelStorei(GL33C.GL_UNPACK_ALIGNMENT, v[21]);
        GL33C.glPixelStorei(GL33C.GL_UNPACK_ROW_LENGTH, v[22]);
        GL33C.glPixelStorei(GL33C.GL_UNPACK_SKIP_PIXELS, v[23]);
        GL33C.glPixelStorei(GL33C.GL_UNPACK_SKIP_ROWS, v[24]);

        int ubo0 = s[i++];
        int start = s[i++];
        int size = s[i++];
        // A whole-buffer binding reports size 0, and glBindBufferRange rejects a size of 0. Those
        // bindings, and ubo0 == 0, go through glBindBufferBase instead, which also unbinds when
        // ubo0 is 0.
        if (ubo0 != 0 && size > 0) {
            GL33C.glBindBufferRange(GL33C.GL_UNIFORM_BUFFER, 0, ubo0, start, size);
        } else {
            GL33C.glBindBufferBase(GL33C.GL_UNIFORM_BUFFER, 0, ubo0);
        }
        // The general uniform binding is set after the indexed one, which also changes it.
        GL33C.glBindBuffer(GL33C.GL_UNIFORM_BUFFER, v[3]);
        GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, s[i++]);
        GL33C.glBindSampler(0, s[i++]);
        // The scissor box and color mask are the last eight values, read with offsets rather than
        // i++.
        GL33C.glScissor(s[i], s[i + 1], s[i + 2], s[i + 3]);
        GL33C.glColorMask(s[i + 4] != 0, s[i + 5] != 0, s[i + 6] != 0, s[i + 7] != 0);
        // The active unit is set last, after the unit-0 bindings above.
        GL33C.glActiveTexture(v[4]);
    }
}

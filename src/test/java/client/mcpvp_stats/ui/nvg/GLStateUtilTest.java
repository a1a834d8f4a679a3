/*
 * Checks that GLStateUtil.push and pop save and restore OpenGL state around a frame, on a real 3.3
 * core context created once for the whole class. The test sets distinctive values for the active
 * unit, bindings, depth test, blending, scissor and colour mask, then calls push. It then
 * overwrites each value as a frame would, calls pop, and reads every value back from GL.
 */
package client.mcpvp_stats.ui.nvg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL33C;

/** push/pop on a real GL 3.3 core context (a hidden GLFW window; run under xvfb-run). */
class GLStateUtilTest {
    private static long window;

    @BeforeAll
    static void context() {
        GLFW.glfwInit();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        window = GLFW.glfwCreateWindow(64, 64, "gl", 0, 0);
        // The context must be current on this thread before createCapabilities, which loads the GL
        // function pointers that every later GL33C call uses.
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    @AfterAll
    static void close() {
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }

    /** What NanoVG's flush changes comes back as it was; the sampler is unbound only inside the frame. */
    @Test
    void popRestoresWhatTheFrameChanged() {
        int tex = GL33C.glGenTextures(), sampler = GL33C.glGenSamplers(), vao = GL33C.glGenVertexArrays();
        GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, tex);
        GL33C.glBindSampler(0, sampler);
        // Leaving unit 3 active after binding on unit 0 lets the test see the active unit and unit
        // 0's bindings restored separately.
        GL33C.glActiveTexture(GL33C.GL_TEXTURE3);
        GL33C.glBindVertexArray(vao);
        GL33C.glEnable(GL33C.GL_DEPTH_TEST);
        // Blending is off yet given an unusual function, so restoring the function is checked
        // apart from the enable flag; GL_ZERO is read back below.
        GL33C.glDisable(GL33C.GL_BLEND);
        GL33C.glBlendFuncSeparate(GL33C.GL_ONE, GL33C.GL_ZERO, GL33C.GL_SRC_ALPHA, GL33C.GL_ONE);
        GL33C.glScissor(1, 2, 3, 4);
        GL33C.glColorMask(true, false, true, false);

        GLStateUtil.push();
        assertEquals(0, GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING));
        GL33C.glBindVertexArray(0);
        GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, 0);
        GL33C.glDisable(GL33C.GL_DEPTH_TEST);
        GL33C.glEnable(GL33C.GL_BLEND);
        GL33C.glBlendFuncSeparate(GL33C.GL_SRC_ALPHA, GL33C.GL_ONE_MINUS_SRC_ALPHA, GL33C.GL_ONE, GL33C.GL_ONE_MINUS_SRC_ALPHA);
        GL33C.glScissor(0, 0, 64, 64);
        GL33C.glColorMask(true, true, true, true);
        GLStateUtil.pop();

        assertEquals(GL33C.GL_TEXTURE3, GL33C.glGetInteger(GL33C.GL_ACTIVE_TEXTURE));
        assertEquals(vao, GL33C.glGetInteger(GL33C.GL_VERTEX_ARRAY_BINDING));
        assertEquals(true, GL33C.glIsEnabled(GL33C.GL_DEPTH_TEST));
        assertEquals(false, GL33C.glIsEnabled(GL33C.GL_BLEND));
        assertEquals(GL33C.GL_ZERO, GL33C.glGetInteger(GL33C.GL_BLEND_DST_RGB));
        int[] box = new int[4], mask = new int[4];
        GL33C.glGetIntegerv(GL33C.GL_SCISSOR_BOX, box);
        // The colour mask's booleans come back as 1 and 0 through the integer query.
        GL33C.glGetIntegerv(GL33C.GL_COLOR_WRITEMASK, mask);
        assertArrayEquals(new int[] {1, 2, 3, 4}, box);
        assertArrayEquals(new int[] {1, 0, 1, 0}, mask);
        // Texture and sampler bindings are read per unit, so unit 0 is made active again before
        // reading them.
        GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
        assertEquals(tex, GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D));
        assertEquals(sampler, GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING));
    }
}

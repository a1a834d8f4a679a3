/* Stand-in for the host's class_1041 (not the real class): only the members this mod uses. It holds a real GLFW
 * window whose OpenGL 3.3 core context is current on the thread that created it. */
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public final class class_1041 {
    private final long handle;
    private int width, height, framebufferWidth, framebufferHeight, scaleFactor;

    public class_1041(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed (no display? run under xvfb-run)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create a 3.3 core window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        resize(width, height);
    }

    /** Stand-in only: resizes the window and re-reads its sizes; the GUI scale is the largest that keeps the
     *  scaled size at least 320x240 (the host's automatic scale). */
    public void resize(int width, int height) {
        GLFW.glfwSetWindowSize(handle, width, height);
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetWindowSize(handle, w, h);
        this.width = w[0];
        this.height = h[0];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        framebufferWidth = w[0];
        framebufferHeight = h[0];
        // This always picks the automatic scale. The host's Window also honours the GUI-scale
        // option and, with forced Unicode, rounds the scale up to an even number.
        scaleFactor = 1;
        while (framebufferWidth / (scaleFactor + 1) >= 320 && framebufferHeight / (scaleFactor + 1) >= 240) scaleFactor++;
    }

    /** Stand-in only: shows the frame and polls window events. */
    public void swapBuffers() {
        GLFW.glfwSwapBuffers(handle);
        GLFW.glfwPollEvents();
    }

    /** Stand-in only: destroys the window. */
    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }

    public int method_4495() { return scaleFactor; }
    public int method_4489() { return framebufferWidth; }
    public int method_4506() { return framebufferHeight; }
    public int method_4480() { return width; }
    public int method_4507() { return height; }
    public int method_4486() { return (int) Math.ceil(framebufferWidth / (double) scaleFactor); }
    public int method_4502() { return (int) Math.ceil(framebufferHeight / (double) scaleFactor); }
    public long method_4490() { return handle; }
}

/* Stand-in for the host's class_3675 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3675 {
    /** isKeyPressed: GLFW's key state on the window. */
    public static boolean method_15987(class_1041 window, int code) {
        return org.lwjgl.glfw.GLFW.glfwGetKey(window.method_4490(), code) == org.lwjgl.glfw.GLFW.GLFW_PRESS;
    }
    public enum class_307 {
        field_1668;
    }
}

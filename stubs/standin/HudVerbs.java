/* Stand-in host driver verbs for the HUD (not part of the real host): HUD hiding, and real input on the GLFW window
 * (X events, so GLFW's own key and mouse button state changes): Ctrl here, the left button for GuiVerbs' clicks. */
package standin;

import java.util.Map;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.linux.X11;
import org.lwjgl.system.linux.XEvent;

public final class HudVerbs {
    private HudVerbs() { }

    public static void register(Map<String, Driver.Verb> verbs) {
        // hud hidden|shown: the F1 switch
        verbs.put("hud", (args, text) -> {
            Driver.client.field_1690.field_1842 = args[0].equals("hidden");
            Out.print("hud", args[0]);
        });
        // ctrl down|up: holds or lets go of left Ctrl
        verbs.put("ctrl", (args, text) -> {
            boolean down = args[0].equals("down");
            send(down ? X11.KeyPress : X11.KeyRelease, GLFW.glfwGetKeyScancode(GLFW.GLFW_KEY_LEFT_CONTROL));
            await(() -> GLFW.glfwGetKey(handle(), GLFW.GLFW_KEY_LEFT_CONTROL) == (down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
        });
    }

    /** Presses or releases the left mouse button on the window (GuiVerbs' click and release call this). */
    static void button(boolean down) throws InterruptedException {
        send(down ? X11.ButtonPress : X11.ButtonRelease, X11.Button1);
        await(() -> GLFW.glfwGetMouseButton(handle(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == (down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    private static long handle() { return Driver.client.method_22683().method_4490(); }

    /** Sends a key or button event to the window through the X server. */
    private static void send(int type, int detail) {
        long display = GLFWNativeX11.glfwGetX11Display();
        long window = GLFWNativeX11.glfwGetX11Window(handle());
        XEvent ev = XEvent.calloc();
        boolean key = type == X11.KeyPress || type == X11.KeyRelease;
        if (key) ev.xkey().type(type).display(display).window(window).keycode(detail).same_screen(true);
        else ev.xbutton().type(type).display(display).window(window).button(detail).same_screen(true);
        int mask = switch (type) {
            case X11.KeyPress -> X11.KeyPressMask;
            case X11.KeyRelease -> X11.KeyReleaseMask;
            case X11.ButtonPress -> X11.ButtonPressMask;
            default -> X11.ButtonReleaseMask;
        };
        X11.XSendEvent(display, window, false, mask, ev);
        ev.free();
    }

    /** Polls window events until GLFW reports the new state (the event makes a round trip through the X server). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            GLFW.glfwPollEvents();
            Thread.sleep(2);
        }
        if (!done.getAsBoolean()) Out.print("error", "input event not seen by GLFW");
    }
}

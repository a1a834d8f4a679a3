/* Stand-in for the host's class_310 (not the real class): only the members this mod uses. The driver creates the
 * one instance; it owns the window, options, text renderer, game renderer and mouse. */
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public static class_310 method_1551() { return instance; }
    public class_746 field_1724;
    public class_638 field_1687;
    public class_757 field_1773;
    public class_437 field_1755;
    public class_315 field_1690;
    public java.io.File field_1697;
    public class_327 field_1772;
    public class_312 field_1729;
    public class_1297 field_1692;
    public class_239 field_1765;
    /** Stand-in only: the server the driver put the client on (null = none), and its connection. */
    public class_642 serverEntry;
    public class_634 networkHandler;
    private final class_1041 window;

    /** Stand-in only: the client with its run directory and an 854x480 window. */
    public class_310(java.io.File runDirectory) {
        instance = this;
        field_1697 = runDirectory;
        window = new class_1041(854, 480, "Minecraft* 1.21.11");
        field_1690 = new class_315();
        field_1772 = new class_327();
        field_1773 = new class_757();
        field_1729 = new class_312();
    }

    /** Closes the old screen, then sizes and initialises the new one (null = no screen). */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        standin.Out.print("screen", screen == null ? "none" : screen.getClass().getSimpleName());
        if (screen == null) return;
        screen.field_22787 = this;
        screen.field_22793 = field_1772;
        screen.field_22789 = window.method_4486();
        screen.field_22790 = window.method_4502();
        screen.method_25426();
    }
    /** Stand-in only: the session (the username the client plays as). */
    public final class_320 session = new class_320();
    public class_320 method_1548() { return session; }
    public class_634 method_1562() { return networkHandler; }
    public class_642 method_1558() { return serverEntry; }
    /** Singleplayer: a world is loaded while on no server. */
    public boolean method_1542() { return field_1687 != null && serverEntry == null; }
    public class_1041 method_22683() { return window; }
    private class_276 framebuffer;
    /** The main framebuffer, made on first use on the window's GL context; it follows the window's framebuffer size. */
    public class_276 method_1522() {
        if (framebuffer == null) framebuffer = new class_276(window.method_4489(), window.method_4506());
        else if (framebuffer.field_1482 != window.method_4489() || framebuffer.field_1481 != window.method_4506())
            framebuffer.resize(window.method_4489(), window.method_4506());
        return framebuffer;
    }
    private final class_1060 textureManager = new class_1060();
    public class_1060 method_1531() { return textureManager; }
    public class_3300 method_1478() { return class_3300.CLASSPATH; }
}

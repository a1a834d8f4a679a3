/* Stand-in host driver verbs for screens (not part of the real host): keys, typed text and the mouse, all sent to the
 * open screen (class_310.field_1755) in GUI-scaled coordinates, as the host's keyboard and mouse handlers do. */
package standin;

import java.util.Map;
import net.minecraft.class_1041;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_437;

public final class GuiVerbs {
    private GuiVerbs() { }

    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "backspace", 259, "delete", 261,
            "right", 262, "left", 263, "down", 264, "up", 265, "period", 46);
    /** The button held since the last click (for drags), and the last cursor position in GUI pixels. */
    private static int held;
    private static double lastX, lastY;

    public static void register(Map<String, Driver.Verb> verbs) {
        // key <name|code|character>: a key press goes to the open screen; with none open, the key bindings on it are
        // pressed and T opens the chat
        verbs.put("key", (args, text) -> {
            String k = args[0];
            int code = KEYS.containsKey(k) ? KEYS.get(k) : k.length() == 1 ? Character.toUpperCase(k.charAt(0)) : Integer.parseInt(k);
            class_310 client = Driver.client;
            if (client.field_1755 != null) {
                client.field_1755.method_25404(new class_11908(code));
                return;
            }
            class_304.method_1420(code);
            if (code == 'T') client.method_1507(new class_408(""));
        });
        // type <text>: one character event per character
        verbs.put("type", (args, text) -> {
            class_437 screen = Driver.client.field_1755;
            if (screen != null) text.codePoints().forEach(c -> screen.method_25400(new class_11905(c)));
        });
        verbs.put("mouse", (args, text) -> move(args));
        // click <x> <y> [left|right]
        verbs.put("click", (args, text) -> {
            move(args);
            held = args.length > 2 && args[2].equals("right") ? 1 : 0;
            if (held == 0) HudVerbs.button(true);
            if (Driver.client.field_1755 != null) Driver.client.field_1755.method_25402(new class_11909(lastX, lastY, held), false);
        });
        // drag <x> <y>: moves the cursor with the button of the last click held
        verbs.put("drag", (args, text) -> {
            double fromX = lastX, fromY = lastY;
            move(args);
            if (Driver.client.field_1755 != null)
                Driver.client.field_1755.method_25403(new class_11909(lastX, lastY, held), lastX - fromX, lastY - fromY);
        });
        verbs.put("release", (args, text) -> {
            move(args);
            if (held == 0) HudVerbs.button(false);
            if (Driver.client.field_1755 != null) Driver.client.field_1755.method_25406(new class_11909(lastX, lastY, held));
        });
        // scroll <x> <y> <amount>: positive scrolls up
        verbs.put("scroll", (args, text) -> {
            move(args);
            if (Driver.client.field_1755 != null) Driver.client.field_1755.method_25401(lastX, lastY, 0, Double.parseDouble(args[2]));
        });
        // window <w> <h>: resizes the window (the GUI scale follows); prints the scaled size
        verbs.put("window", (args, text) -> {
            class_1041 w = Driver.client.method_22683();
            w.resize(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
            Out.print("window", w.method_4480() + "x" + w.method_4507() + " gui " + w.method_4486() + "x" + w.method_4502());
        });
        // blur: prints the menu background blur option
        verbs.put("blur", (args, text) -> Out.print("blur", String.valueOf(Driver.client.field_1690.getMenuBackgroundBlurriness().getValue())));
    }

    /** Puts the cursor at GUI position (args[0], args[1]); the host's mouse holds it in window pixels. */
    private static void move(String[] args) {
        lastX = Double.parseDouble(args[0]);
        lastY = Double.parseDouble(args[1]);
        class_1041 w = Driver.client.method_22683();
        Driver.client.field_1729.x = lastX * w.method_4480() / w.method_4486();
        Driver.client.field_1729.y = lastY * w.method_4507() / w.method_4502();
    }
}

package client.mcpvp_stats.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.DriverRun;

/**
 * The click GUI played from the driver. The window is 427x480 at GUI scale 1, so the 330x420 panel sits at
 * (48, 30): tabs at y 64 (Home x 62, Modules x 138, Settings x 230), mode/scope pills at y 88, the content viewport
 * at (62, 140, 302, 298). A tab slides in over about 30 frames, so scripts draw 30 frames after switching.
 */
class ClickGuiScreenTest {
    /**
     * The tick after the key lets the screen open; the window size fixes the panel coordinates
     * given in the class comment.
     */
    private static final String OPEN = "window 427 480\nkey period\ntick\n";
    /** Modules tab, slid in. Category pills at y 140: Player x 90, World 170, HUD 250, Misc 320; rows at y 188 + 36i. */
    private static final String MODULES = "click 180 70\nframe 30\n";

    private static JsonObject json(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    private static JsonObject config(Path dir) throws IOException {
        return json(dir.resolve("config/mcpvp-session-stats.json"));
    }

    private static JsonObject module(Path dir, String id) throws IOException {
        return json(dir.resolve("eclipse/modules.json")).getAsJsonObject(id);
    }

    private static List<String> texts(String out, String regex) {
        // A line reads "text: x,y colour string"; splitting into 4 keeps spaces inside the string,
        // and matches() must cover the whole line.
        return out.lines().filter(l -> l.matches("text: \\d+,\\d+ \\w+ (" + regex + ")")).map(l -> l.split(" ", 4)[3]).toList();
    }

    @Test
    void periodOpensTheGuiAndEscapeClosesItRestoringBlur(@TempDir Path dir) {
        String out = DriverRun.run("blur\nkey period\ntick\nblur\nkey escape\nblur\n", dir);
        // Blur starts at 5, drops to 0 while the GUI is open and is back at 5 once Escape closes
        // it.
        assertEquals(List.of("blur: 5", "screen: ClickGuiScreen", "blur: 0", "screen: none", "blur: 5"),
                out.lines().filter(l -> l.startsWith("screen:") || l.startsWith("blur:")).toList());
    }

    @Test
    void homeTab(@TempDir Path dir) throws IOException {
        LocalDate today = LocalDate.now();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/mcpvp-session-stats.json"), "{\"firstLaunchIsoDate\":\"" + today.minusMonths(2)
                + "\",\"autoDetectMode\":false,\"activity\":{\"" + today + "\":{\"playtimeSeconds\":3725,\"sessions\":2}},"
                + "\"modes\":{\"SWORD\":{\"daily\":{\"" + today + "\":{\"gamesWon\":3,\"gamesLost\":1,\"roundsWon\":7,\"roundsLost\":4},\""
                + today.minusDays(7) + "\":{\"gamesWon\":1,\"gamesLost\":2,\"roundsWon\":3,\"roundsLost\":5}}},"
                + "\"AXE\":{\"daily\":{\"" + today + "\":{\"gamesWon\":1}}}}}");
        // Today's calendar cell: the grid fits a 282x88 area at (72, 180), Monday first, 3 px gaps, square cells.
        YearMonth month = YearMonth.from(today);
        // Monday gives offset 0; rows is the ceiling of (offset + days) / 7, e.g. a 31-day month
        // starting on Sunday: (6 + 31 + 6) / 7 = 6.
        int offset = month.atDay(1).getDayOfWeek().getValue() - 1, rows = (offset + month.lengthOfMonth() + 6) / 7;
        // With 6 rows a cell is (88 - 15) / 6 = 12 px.
        int cell = (88 - 3 * (rows - 1)) / rows, idx = offset + today.getDayOfMonth() - 1;
        // Seven cells plus six 3 px gaps are centred in 282 px; with 12 px cells the grid starts
        // at 72 + (282 - 84 - 18) / 2 = 162.
        int x = 72 + (282 - 7 * cell - 18) / 2 + idx % 7 * (cell + 3) + cell / 2;
        // The same centring vertically, over 88 px.
        int y = 180 + (88 - rows * cell - 3 * (rows - 1)) / 2 + idx / 7 * (cell + 3) + cell / 2;
        // mode pill: left, right, right (Sword -> Axe -> Sword -> Vanilla); scope pill; month arrows < at (80, 158), > at (344, 158)
        String out = DriverRun.run(OPEN + "mouse " + x + " " + y + "\nframe\nclick 100 95\nclick 100 95 right\nclick 100 95 right\n"
                + "click 300 95\nframe\n" + "click 80 158\nframe\n".repeat(3) + "click 344 158\n".repeat(3) + "frame\n", dir);

        // 3725 s is 62 min 5 s, shown as 1h 02m; Sword's 3 wins beat Axe's 1. The weekly cards
        // compare with the day a week back: 3-1 = +2, 1-2 = -1, 7-3 = +4, 4-5 = -1.
        assertEquals(List.of(today.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT)), "Playtime: 1h 02m",
                "Top mode: Sword  W 3  L 1"), texts(out, "(\\d\\d/.*|Playtime: .*|Top mode: .*)"));
        // weekly cards of the first frame (Sword): value, then the change from last week
        assertEquals(List.of("Game W", "3", "+2", "Game L", "1", "-1", "Round W", "7", "+4", "Round L", "4", "-1"),
                texts(out, "(Game|Round) [WL]|[-+]?\\d").subList(0, 12));
        // The three mode clicks have no frame between them, so Axe is never drawn; only the first
        // and the final mode appear.
        assertEquals(List.of("Mode: Sword", "Mode: Vanilla"), texts(out, "Mode: .*").stream().distinct().toList());
        // The pill clicks reach the config file without any explicit save step.
        assertEquals("VANILLA", config(dir).get("mode").getAsString());
        assertEquals("LIFETIME", config(dir).get("scope").getAsString());
        // Back stops at the first-launch month two months ago, so the third back click stays put;
        // forward likewise stops at the current month.
        List<String> months = java.util.stream.Stream.of(0, 0, 1, 2, 2, 0).map(m -> month.minusMonths(m))
                .map(m -> m.getMonth().getDisplayName(TextStyle.FULL, Locale.ROOT) + " " + m.getYear()).toList();
        assertEquals(months, texts(out, "\\S+ \\d{4}"));
    }

    @Test
    void modulesTabAndModuleSettings(@TempDir Path dir) throws IOException {
        String out = DriverRun.run(OPEN + MODULES + "frame\n"
                // Player: left click Hitbox (config flag) and Trails (registry module); scroll to the end, Hand Tweaks is at y 400
                + "click 200 188\nclick 200 260\nscroll 200 300 -20\nclick 200 400\nscroll 200 300 20\n"
                + "click 170 140\nframe\nclick 250 140\nframe\nclick 320 140\nframe\nclick 90 140\n"
                // right click Hand Shader: rows at y 150 + 32i, sliders x 184..344
                + "click 200 224 right\nclick 100 160\n"
                + "click 184 315\nrelease 184 315\nclick 264 283\nrelease 264 283\n" // Color 1: R to 0, A to 128
                + "click 300 190\nframe\nclick 300 190 right\nframe\nclick 300 190 right\nframe\n" // Shader Mode: next, previous, previous
                + "click 300 222\nframe\n" // Dual Shader on
                + "click 237 347\nrelease 237 347\n" // Blend Intensity at t = 53/160
                + "click 237 379\ndrag 420 379\nrelease 420 379\nclick 237 411\ndrag 10 411\nrelease 10 411\n" // strengths past the ends
                + "key escape\nframe\n", dir);

        assertEquals(List.of("Player", "Hitbox", "Hand Shader", "Trails", "Target Render", "China Hat", "Jump Circle",
                "Block Highlight", "Hit Particles"), texts(out, "(Player|Hitbox|Hand Shader|Trails|Target Render|China Hat|Jump Circle"
                + "|Block Highlight|Hit Particles)").subList(0, 9));
        assertEquals(List.of("Fog", "Light", "Bright", "Ambient Particles", "End Crystals", "Stats Widget", "Target HUD",
                "AutoGG", "Fake Player", "Hit Sounds", "Aspect Ratio", "Discord RPC"),
                texts(out, "(Fog|Light|Bright|Ambient Particles|End Crystals|Stats Widget|Target HUD|AutoGG|Fake Player|Hit Sounds|Aspect Ratio|Discord RPC)"));
        assertTrue(config(dir).get("hitboxEnabled").getAsBoolean());
        assertTrue(module(dir, "trails").get("enabled").getAsBoolean());
        assertTrue(module(dir, "hand_tweaks").get("enabled").getAsBoolean());
        assertFalse(module(dir, "block_highlight").get("enabled").getAsBoolean());

        JsonObject hand = module(dir, "hand_shader"), p = hand.getAsJsonObject("properties");
        assertTrue(hand.get("enabled").getAsBoolean());
        // Color 1's slider spans x 184..344: 184 puts R at 0 and the midpoint 264 puts A at 128,
        // the 0x80 byte.
        assertEquals(0x80008DD6, p.get("color_1").getAsInt());
        // Previous from SOLID lands on SNOW, so the mode list wraps around.
        assertEquals("SNOW", p.get("shader_mode").getAsString());
        assertEquals(List.of("CHROMA", "SOLID", "SNOW"), texts(out, "CHROMA|SOLID|SNOW").subList(0, 3));
        assertTrue(p.get("dual_shader").getAsBoolean());
        // Drawn once per frame of the settings view: three after the Shader Mode clicks and one
        // after Dual Shader is switched on.
        assertEquals(4, texts(out, "Dual Shader").size());
        // The slot rows appear only in the single frame drawn after dual mode came on.
        assertEquals(List.of("Shader 1", "Shader 2"), texts(out, "Shader [12]"));
        // t = 53/160 = 0.33125 is stored as exactly 0.33, so the value snaps to a step instead of
        // keeping the raw position.
        assertEquals(0.33, p.get("blend_intensity").getAsDouble(), 1e-9);
        // Drags past either end clamp: x 420 gives the top value 2.0 and x 10 gives 0.0.
        assertEquals(2.0, p.get("shader_1_strength").getAsDouble(), 1e-9);
        assertEquals(0.0, p.get("shader_2_strength").getAsDouble(), 1e-9);
        assertTrue(out.strip().endsWith("text: 62,428 b2ffffff LMB: toggle  RMB: settings"), "Escape goes back to the module list");
    }

    @Test
    void autoGgView(@TempDir Path dir) throws IOException {
        // Misc, right click AutoGG; switch at (80, 95), message box at (64, 116, 298, 22)
        // "gg" + "wp", caret back two, Backspace drops a "g", Delete the "w", then "!": "g!p"; Enter ends editing
        String out = DriverRun.run(OPEN + MODULES + "click 320 140\nclick 200 188 right\nclick 80 95\nclick 100 127\n"
                + "type wp\nkey left\nkey left\nkey backspace\nkey delete\ntype !\nkey enter\ntype zzz\n"
                + "click 100 127\ntype " + "x".repeat(70) + "\nkey escape\ntype q\nframe\nkey escape\nframe\n", dir);
        JsonObject cfg = config(dir);
        assertTrue(cfg.get("autoGgEnabled").getAsBoolean());
        // 3 + 70 characters were typed but only 64 kept; "zzz" after Enter and "q" after Escape
        // never reach the message.
        assertEquals("g!p" + "x".repeat(61), cfg.get("autoGgMessage").getAsString());
        // This view text is only drawn if the view was still open for the frame after the first
        // Escape.
        assertTrue(out.contains("Sends after every round (win or loss)."), "first Escape stays in the view");
        assertTrue(out.strip().endsWith("LMB: toggle  RMB: settings"), "second Escape goes back");
    }

    @Test
    void widgetTargetHudHitboxAndAccentViews(@TempDir Path dir) throws IOException {
        // view toggles at (80, 90 + 22i), back at (72, 52)
        String out = DriverRun.run(OPEN + MODULES + "click 250 140\nclick 200 188 right\nframe\n"
                + "click 80 244\nclick 213 341\ndrag 10 341\nrelease 10 341\nclick 72 52\n" // Stats widget: Show round WR%, opacity
                + "click 200 224 right\nframe\nclick 80 112\nclick 213 165\ndrag 420 165\nrelease 420 165\nclick 72 52\n" // Target HUD
                + "click 90 140\nclick 200 188 right\nframe\nclick 80 90\n" // Hitbox: enabled, style, opacity, R/G/B
                + "click 100 118\nclick 100 118 right\nclick 100 118 right\nclick 213 149\nrelease 213 149\n"
                + "click 64 183\nrelease 64 183\nclick 361 197\ndrag 400 197\nrelease 400 197\nclick 213 211\nrelease 213 211\nclick 72 52\n"
                // Settings: accent A green and accent B red, each pressed at 0 and dragged to the middle
                + "click 270 70\nframe 30\nclick 182 187\ndrag 268 187\nrelease 268 187\nclick 182 221\ndrag 268 221\nrelease 268 221\nframe\n", dir);
        JsonObject cfg = config(dir);
        assertTrue(cfg.get("showRoundWr").getAsBoolean());
        // Dragged past the slider's left end, opacity stops at 0.15, not 0.
        assertEquals(0.15, cfg.get("statsWidgetOpacity").getAsDouble(), 1e-6);
        assertFalse(cfg.get("targetHudShowCombo").getAsBoolean());
        // Dragged past the right end, the target HUD opacity clamps at 1.0.
        assertEquals(1.0, cfg.get("targetHudOpacity").getAsDouble(), 1e-6);
        assertTrue(cfg.get("hitboxEnabled").getAsBoolean());
        assertEquals(2, cfg.get("hitboxStyle").getAsInt());
        assertEquals(0.575, cfg.get("hitboxAlpha").getAsDouble(), 1e-6);
        assertEquals(0xFF00FF80, cfg.get("hitboxColor").getAsInt());
        // Each channel slider sets one byte of the packed ARGB int: green dragged to the middle
        // becomes 0x80 here, and red becomes 0x80 in accent B.
        assertEquals(0xFFFF80FF, cfg.get("accentColorA").getAsInt());
        assertEquals(0xFF80B7FF, cfg.get("accentColorB").getAsInt());
    }
}

package client.mcpvp_stats.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DriverRun;

/** The stats widget, the target HUD and dragging them, through the stand-in host; each frame prints the HUD's text. */
class HudJobsTest {
    @TempDir
    Path dir;

    /** Writes the mod's config, plays the script and returns its output. */
    private String run(String configJson, String script) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/mcpvp-session-stats.json"), configJson);
        return DriverRun.run(script, dir);
    }

    /** The drawn texts between two output lines (or the end), as "x,y colour string". */
    private static List<String> texts(String out, String from, String to) {
        // The end marker is searched from the start marker; a missing marker gives -1 and the
        // assertion prints the whole output.
        int a = out.indexOf(from), b = to == null ? out.length() : out.indexOf(to, a);
        assertTrue(a >= 0 && b >= 0, out);
        // Dropping the 6-character "text: " leaves "x,y colour string".
        return out.substring(a, b).lines().filter(l -> l.startsWith("text: ")).map(l -> l.substring(6)).toList();
    }

    /** The string part of each text. */
    private static List<String> strings(List<String> texts) {
        // A limit of 3 keeps spaces inside the string, e.g. "W 7  L 4".
        return texts.stream().map(t -> t.split(" ", 3)[2]).toList();
    }

    /** Splits per frame: each frame's target HUD starts with a header text of the given name. */
    private static List<List<String>> frames(String out, String... names) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : out.lines().filter(l -> l.startsWith("text: ")).toList()) {
            // The raw line splits into "text:", position, colour and string.
            String s = line.split(" ", 4)[3];
            // A header starts a new frame and texts before the first header are dropped; any other
            // text equal to a name would also split a frame.
            if (Arrays.asList(names).contains(s)) frames.add(new ArrayList<>());
            if (!frames.isEmpty()) frames.get(frames.size() - 1).add(line.substring(6));
        }
        return frames;
    }

    /** The successive positions of a text, each change once. */
    private static List<String> positions(List<String> texts, String suffix) {
        List<String> at = new ArrayList<>();
        for (String t : texts) {
            String p = t.split(" ")[0];
            // Only consecutive repeats collapse, so a return to an earlier position is recorded
            // again.
            if (t.endsWith(suffix) && (at.isEmpty() || !at.get(at.size() - 1).equals(p))) at.add(p);
        }
        return at;
    }

    @Test
    void statsWidgetShowsTitleScopeAndTheSwitchedOnRowsOnlyWithAPlayerAndTheHudShown() throws IOException {
        String cfg = "{\"scope\":\"LIFETIME\",\"mode\":\"AXE\",\"statsWidgetAnimateText\":false,"
                + "\"modes\":{\"AXE\":{\"lifetime\":{\"gamesWon\":3,\"gamesLost\":1,\"roundsWon\":7,\"roundsLost\":4,"
                + "\"gamesWon20\":2,\"gamesWon21\":1,\"hpSum\":30,\"hpSamples\":3}}},"
                + "\"showGames\":true,\"showGameWr\":false,\"showRounds\":true,\"showRoundWr\":true,\"showAvgHp\":false,"
                + "\"showGamesWon20\":true,\"showGamesWon21\":false}";
        // The first frame comes before the world loads, so no player exists and nothing may be
        // drawn.
        String out = run(cfg, "frame\nworld\nplayer Me 0 64 0\nframe\nhud hidden\nframe\nhud shown\n");
        assertEquals(List.of(), texts(out, "launcher: entrypoint", "world: loaded"), "no player");
        List<String> shown = strings(texts(out, "entity: spawned Me", "hud: hidden"));
        assertEquals("MCPVP \u2022 Axe", shown.get(0));
        // The scope is drawn a character at a time in the accent gradient.
        assertEquals("Lifetime", String.join("", shown.subList(1, 9)));
        // Round WR is 7 / 11 = 63.6%; gamesWon20 gives "2-0 wins" 2, and the rows switched off are
        // left out.
        assertEquals(List.of("Games", "W 3  L 1", "Rounds", "W 7  L 4", "Round WR", "63.6%", "2-0 wins", "2"),
                shown.subList(9, shown.size()));
        assertEquals(List.of(), texts(out, "hud: hidden", "hud: shown"), "HUD hidden");

        out = run("{\"statsWidgetEnabled\":false}", "world\nplayer Me 0 64 0\nframe\n");
        assertEquals(List.of(), texts(out, "entity: spawned Me", null), "widget off");
    }

    @Test
    void targetHudShowsTheAimedPlayerAndTheHitsTradedBothWays() throws IOException {
        // Each block counts as one hit: Foe goes +3, then 3-1 = +2, then 3-4 = -1, then 4-4 = 0; a
        // hit taken resets the combo, and the next hit given counts from 1.
        String hitFoe = "hurt Foe 0\ntick\nhurt Foe\ntick\n", hitMe = "hurt Me 0\ntick\nhurt Me\ntick\n";
        String out = run("{\"targetHudEnabled\":true,\"statsWidgetEnabled\":false}",
                "world\nplayer Me 0 64 0\nentity player Foe 3 64 0\nhealth Foe 15\naim Foe\ntick\n"
                        + hitFoe.repeat(3) + "frame\n" + hitMe + "frame\n" + hitMe.repeat(3) + "frame\n" + hitFoe + "frame\n");
        List<List<String>> frames = frames(out, "Foe");
        assertEquals(4, frames.size(), out);
        assertEquals(List.of("Foe", "15.0 \u2764", "Combo", "3", "Hit diff", "+3"), strings(frames.get(0)));
        assertTrue(frames.get(0).get(5).contains(" ff3ddc84 "), "ahead is green");
        assertEquals(List.of("0", "+2"), List.of(strings(frames.get(1)).get(3), strings(frames.get(1)).get(5)));
        assertEquals(List.of("0", "-1"), List.of(strings(frames.get(2)).get(3), strings(frames.get(2)).get(5)));
        assertTrue(frames.get(2).get(5).contains(" ffff5c5c "), "behind is red");
        assertEquals(List.of("1", "0"), List.of(strings(frames.get(3)).get(3), strings(frames.get(3)).get(5)));

        out = run("{\"targetHudEnabled\":true,\"statsWidgetEnabled\":false,\"targetHudShowCombo\":false}",
                "world\nplayer Me 0 64 0\nentity player Foe 3 64 0\naim Foe\ntick\nframe\n");
        // With no health set Foe shows 20.0, and with the combo switched off its two texts are
        // gone.
        assertEquals(List.of("Foe", "20.0 \u2764", "Hit diff", "0"), strings(texts(out, "entity: spawned Foe", null)));
        out = run("{\"targetHudEnabled\":false,\"statsWidgetEnabled\":false}",
                "world\nplayer Me 0 64 0\nentity player Foe 3 64 0\naim Foe\ntick\nframe\n");
        assertEquals(List.of(), texts(out, "entity: spawned Foe", null), "target HUD off");
    }

    @Test
    void targetIsKeptTwoSecondsAfterTheAimAndDroppedOnSwitchDeathOrRange() throws IOException {
        String out = run("{\"targetHudEnabled\":true,\"statsWidgetEnabled\":false}",
                "world\nplayer Me 0 64 0\nentity player Foe 3 64 0\nentity player Other 5 64 0\naim Foe\ntick\n"
                        + "hurt Foe\ntick\naim none\ntick 40\nframe\ntick\nframe\n"
                        + "aim Foe\ntick\nhurt Foe 0\ntick\nhurt Foe\ntick\naim Other\ntick\nframe\n"
                        + "kill Other\ntick\nframe\naim Foe\ntick\nmove Foe 70 64 0\ntick\nframe\n");
        List<List<String>> frames = frames(out, "Foe", "Other");
        // Kept 40 ticks after the aim left, gone one tick later; a switch starts from zero; death and 64+ blocks drop it.
        assertEquals(2, frames.size(), out);
        // The combo of 1 comes from the single hit before the aim left.
        assertEquals(List.of("Foe", "Combo", "1"), List.of(strings(frames.get(0)).get(0), strings(frames.get(0)).get(2), strings(frames.get(0)).get(3)));
        // The two hits on Foe do not carry over: Other starts with combo 0 and diff 0.
        assertEquals(List.of("Other", "0", "0"), List.of(strings(frames.get(1)).get(0), strings(frames.get(1)).get(3), strings(frames.get(1)).get(5)));
    }

    @Test
    void chatOpenDragsMoveTheBoxesCtrlSnapsAndOnlyAReleaseSaves() throws IOException {
        String out = run("{\"targetHudEnabled\":true,\"statsWidgetAnimateText\":false}",
                "world\nplayer Me 0 64 0\nkey t\nframe\n"
                        // (50,100) lies in both boxes: the target box (12,90) is taken and moved by (100,31)
                        + "click 50 100\nframe\ndrag 150 131\nframe\nrelease 150 131\nframe\n"
                        // the stats widget (175x128 with chat open), grabbed at offset (88,38), Ctrl held
                        + "click 100 50\nframe\nctrl down\n"
                        + "drag 212 96\nframe\ndrag 92 41\nframe\ndrag 338 146\nframe\ndrag 125 68\nframe\n"
                        + "release 125 68\nframe\nctrl up\n"
                        // without Ctrl no snap; far off screen it stays on screen; Escape closes chat mid-drag
                        + "click 100 60\nframe\ndrag 97 65\nframe\ndrag 900 900\nframe\nkey escape\nframe\n");
        // Only texts after chat opened count, since dragging works only then.
        List<String> targetAt = positions(texts(out, "screen: class_408", null), " No target");
        // "No target" is drawn at the box corner + 10.
        assertEquals(List.of("22,100", "122,131"), targetAt);
        List<String> statsAt = positions(texts(out, "screen: class_408", null), " MCPVP \u2022 Sword");
        // The title is drawn at the box corner + (28,10): centre (126,56) on the grid (128,56), the 0 edges, the far
        // edges (252,112), the grid (40,32), then free (37,37) and clamped (252,112).
        assertEquals(List.of("40,22", "156,66", "28,10", "280,122", "68,42", "65,47", "280,122"), statsAt);
        // The screen is 427x240, so the vertical centre guide is the 1 px column at 213.
        assertTrue(out.contains("fill: 213,0 214,240 22ffffff"), "centre guides while snapping");
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/mcpvp-session-stats.json"))).getAsJsonObject();
        // (12, 90) moved by (100, 31) gives (112, 121); the stats widget keeps the (40, 32) of the
        // Ctrl drag, not the later free drag.
        assertEquals(List.of(112, 121, 40, 32), List.of(saved.get("targetHudX").getAsInt(), saved.get("targetHudY").getAsInt(),
                saved.get("hudX").getAsInt(), saved.get("hudY").getAsInt()), "the drag ended by closing chat is not saved");
    }

    @Test
    void targetHudDroppedPastTheRightEdgeEndsOnTheScreen() throws IOException {
        List<String> texts = texts(run("{\"targetHudEnabled\":true,\"statsWidgetEnabled\":false}",
                "world\nplayer Me 0 64 0\nkey t\nframe\nclick 50 100\nframe\ndrag 600 131\nframe\nrelease 600 131\nframe\n"),
                "screen: class_408", null);
        // Once released, the box (from 10 left of "No target" to 10 right of the empty health text) ends at 427.
        assertEquals(List.of("317,131 ffffffff No target", "417,131 ffff5c5c "), texts.subList(texts.size() - 3, texts.size() - 1));
    }
}

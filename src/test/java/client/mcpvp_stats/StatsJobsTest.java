package client.mcpvp_stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.DriverRun;

/** The stats jobs played from the driver: chat from the server, commands, the kit, time on the server, stop and start. */
class StatsJobsTest {
    /** Steve on mcpvp.club, in a world, after the first tick. */
    private static final String JOIN = "name Steve\nserver mcpvp.club\nworld\nplayer Steve 0 64 0\ntick\n";
    /**
     * A round won with 12.5 of 20 HP.
     */
    private static final String WIN = "chat Steve won the round! (1 - 0) ❤ 12.5/20\n";
    private static final String LOSS = "chat Alex won the round! (1 - 1) ❤ 3/20\n";
    /**
     * The \\n stays a backslash and an n in the script, so the whole message is one chat command.
     * Its round is won 2 - 1 with 7 HP.
     */
    private static final String MATCH = "chat Match Complete\\nSteve won the round! (2 - 1) ❤ 7/20\n";

    @TempDir
    Path dir;

    private JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config/mcpvp-session-stats.json"))).getAsJsonObject();
    }

    /** The mode's lifetime and today's counters as saved. */
    private JsonObject[] saved(String mode) throws IOException {
        JsonObject m = config().getAsJsonObject("modes").getAsJsonObject(mode);
        // Today's counters are keyed by the local date in ISO form.
        return new JsonObject[] {m.getAsJsonObject("lifetime"), m.getAsJsonObject("daily").getAsJsonObject(LocalDate.now().toString())};
    }

    private static String counts(JsonObject c) {
        return c.get("roundsWon") + " " + c.get("roundsLost") + " " + c.get("hpSum") + " " + c.get("hpSamples") + " "
                + c.get("gamesWon") + " " + c.get("gamesLost") + " " + c.get("gamesWon20") + " " + c.get("gamesWon21");
    }

    /** No result was filed under the mode (reading a mode's counters may leave an empty entry). */
    private void assertUntouched(String mode) throws IOException {
        JsonObject m = config().getAsJsonObject("modes").getAsJsonObject(mode);
        // An empty daily map prints as "{}".
        if (m != null) assertEquals("0 0 0.0 0 0 0 0 0 {}", counts(m.getAsJsonObject("lifetime")) + " " + m.get("daily"));
    }

    /** The text the HUD drew right after the (last drawn) label, e.g. the value of a stats widget row. */
    private static String after(String out, String label) {
        // The limit of 4 keeps a drawn text that contains spaces in one piece.
        List<String> drawn = out.lines().filter(l -> l.startsWith("text: ")).map(l -> l.split(" ", 4)[3]).toList();
        return drawn.get(drawn.lastIndexOf(label) + 1);
    }

    private static List<String> lines(String out, String prefix) {
        return out.lines().filter(l -> l.startsWith(prefix)).toList();
    }

    /** Rounds (HP on wins only), a repeated line within 2 s once, and a match; no stop, so the chat handler saved. */
    @Test
    void roundsAndMatchesOnMcpvpCountOnceIntoSessionLifetimeAndToday() throws IOException {
        String out = DriverRun.run(JOIN + WIN + WIN + LOSS + MATCH + "frame\n", dir);
        // The repeated WIN counts once. The result is wins at 12.5 and 7 HP (sum 19.5 over 2
        // samples), one loss, and the match filed as a game won 2-1.
        for (JsonObject c : saved("SWORD")) assertEquals("2 1 19.5 2 1 0 0 1", counts(c));
        // The session counters, as the stats widget draws them; Auto GG is off by default.
        assertEquals("W 2  L 1", after(out, "Rounds"));
        assertEquals("W 1  L 0", after(out, "Games"));
        // No chat was sent, since Auto GG is off by default.
        assertEquals(List.of(), lines(out, "chat-sent:"));
    }

    @Test
    void theSameLinesOnAnotherServerChangeNothing() throws IOException {
        // Only the server differs. Stop saves, and still nothing may be filed under SWORD.
        DriverRun.run(JOIN.replace("mcpvp.club", "play.example.net") + WIN + LOSS + MATCH + "stop\n", dir);
        assertUntouched("SWORD");
    }

    /** On, the trimmed message follows each round; on with a blank message, nothing (off: the test above). */
    @Test
    void autoGgSendsTheTrimmedMessageAfterEachRound() throws IOException {
        Files.createDirectories(dir.resolve("config"));
        // Written before the run so the start loads Auto GG on, with a message padded by spaces.
        Files.writeString(dir.resolve("config/mcpvp-session-stats.json"), "{\"autoGgEnabled\":true,\"autoGgMessage\":\"  gg wp \"}");
        String out = DriverRun.run(JOIN + WIN + WIN + LOSS + MATCH + "chat Steve joined\n", dir);
        // Three rounds remain after the repeated WIN is dropped, and each is followed by the
        // trimmed "gg wp". The chat line that is not a round sends nothing.
        assertEquals(List.of("chat-sent: gg wp", "chat-sent: gg wp", "chat-sent: gg wp"), lines(out, "chat-sent:"));
        Files.writeString(dir.resolve("config/mcpvp-session-stats.json"), "{\"autoGgEnabled\":true,\"autoGgMessage\":\"   \"}");
        // The same directory, now with a message of only spaces.
        assertEquals(List.of(), lines(DriverRun.run(JOIN + WIN + LOSS, dir), "chat-sent:"));
    }

    /** Each reset replies and saves at once: session clears the widget, lifetime the saved lifetime but not today. */
    @Test
    void resetCommandsResetSaveAndReply() throws IOException {
        String out = DriverRun.run(JOIN + WIN + LOSS + "command mcpvpstats reset session\nframe\n"
                + "command mcpvpstats reset lifetime\n", dir);
        assertEquals(List.of("feedback: MCPVP stats: reset session stats.", "feedback: MCPVP stats: reset lifetime stats."),
                lines(out, "feedback:"));
        assertEquals("W 0  L 0", after(out, "Rounds"));
        JsonObject[] c = saved("SWORD");
        assertEquals("0 0 0.0 0 0 0 0 0", counts(c[0]));
        // Today keeps the win at 12.5 HP and the loss; the loss adds no HP sample.
        assertEquals("1 1 12.5 1 0 0 0 0", counts(c[1]));
    }

    /** An axe kit (diamond armour, sword, axe, bow, crossbow) is detected on the tick, and results go under Axe. */
    @Test
    void aDetectedKitSetsTheModeResultsAreFiledUnder() throws IOException {
        StringBuilder kit = new StringBuilder("name Steve\nserver mcpvp.club\nworld\nplayer Steve 0 64 0\n");
        for (String slot : new String[] {"head helmet", "chest chestplate", "legs leggings", "feet boots"})
            kit.append("equip Steve ").append(slot.replace(" ", " diamond_")).append('\n');
        kit.append("equip Steve 0 diamond_sword\nequip Steve 1 diamond_axe\nequip Steve 2 bow\nequip Steve 3 crossbow\ntick\n");
        String out = DriverRun.run(kit + WIN + "frame\n", dir);
        // The single win is filed under AXE with its 12.5 HP.
        assertEquals("1 0 12.5 1 0 0 0 0", counts(saved("AXE")[0]));
        assertUntouched("SWORD");
        assertTrue(out.contains(" MCPVP • Axe\n"), out);
    }

    /** Time counts while a player is on the server; leaving and coming back is another session that day. */
    @Test
    void playtimeAndSessionsGrowWhileOnTheServer() throws IOException {
        // Only the first 1.1 s is spent on the server, and it counts as 1 whole second. Coming
        // back after "server none" starts a second session.
        DriverRun.run(JOIN + "sleep 1100\ntick\nserver none\nsleep 1100\ntick\nserver mcpvp.club\ntick\nstop\n", dir);
        JsonObject day = config().getAsJsonObject("activity").getAsJsonObject(LocalDate.now().toString());
        assertEquals(1, day.get("playtimeSeconds").getAsInt());
        assertEquals(2, day.get("sessions").getAsInt());
    }

    /** Two presses before a tick: the second GUI has the first as parent, so Escape goes back to it, then to none. */
    @Test
    void periodOpensTheClickGuiOverTheCurrentScreen() {
        // The first Escape goes back to the first GUI; the second leaves no screen.
        String out = DriverRun.run("key period\nkey period\ntick\nkey escape\nkey escape\n", dir);
        assertEquals(List.of("screen: ClickGuiScreen", "screen: ClickGuiScreen", "screen: ClickGuiScreen", "screen: none"),
                lines(out, "screen:"));
    }

    /** Stop saves stats (playtime since the last autosave too) and module settings; a second start loads both. */
    @Test
    void stopSavesStatsAndModuleSettingsAndTheNextStartLoadsThem() throws IOException {
        // Two 1.1 s sleeps on the server count 2 seconds in each run.
        String play = JOIN + WIN + "sleep 1100\ntick\nsleep 1100\ntick\n";
        DriverRun.run(play + "module china_hat on\nset china_hat radius 80\nstop\n", dir);
        assertEquals(2, config().getAsJsonObject("activity").getAsJsonObject(LocalDate.now().toString()).get("playtimeSeconds").getAsInt());
        // Read before the second run, which loads these settings and saves them again.
        String modules = Files.readString(dir.resolve("eclipse/modules.json"));
        DriverRun.run(play + "stop\n", dir);
        // Two runs with one win each: 2 wins and 12.5 × 2 = 25 HP.
        assertEquals("2 0 25.0 2 0 0 0 0", counts(saved("SWORD")[0]));
        JsonObject day = config().getAsJsonObject("activity").getAsJsonObject(LocalDate.now().toString());
        // 2 + 2 seconds over the two runs, one session each.
        assertEquals("4 2", day.get("playtimeSeconds") + " " + day.get("sessions"));
        JsonObject hat = JsonParser.parseString(modules).getAsJsonObject().getAsJsonObject("china_hat");
        assertEquals("true 80.0", hat.get("enabled") + " " + hat.getAsJsonObject("properties").get("radius"));
        // The second run's save must leave the loaded settings unchanged.
        assertEquals(modules, Files.readString(dir.resolve("eclipse/modules.json")));
    }
}

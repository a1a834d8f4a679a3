/*
 * Runs scripted sessions through DriverRun against a scripted Discord IPC listener started by
 * `discord start`. It then reads back the lines the listener prints with the "discord: " prefix:
 * its state, handshakes, and SET_ACTIVITY payloads as JSON. The first test checks activity content
 * against the settings and the update interval, then clearing and closing when the module goes
 * off. The second checks that nothing is sent without a client id or a listener, and that
 * reconnect attempts are spaced apart.
 */
package client.eclipse.feature.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DriverRun;

/** The Discord RPC module through the stand-in host and the stand-in Discord (`discord start`). */
class DiscordPresenceTest {
    /** The socket goes in the run's own temp directory, so runs side by side do not meet. */
    private static final String TEMP_DIR = "sysprop java.io.tmpdir %s\n";

    /**
     * A fresh directory per test, used as the game directory and, through TEMP_DIR, as
     * java.io.tmpdir for the IPC socket.
     */
    @TempDir
    Path gameDir;

    private static List<String> discordLines(String out) {
        // Keeps only listener lines and cuts the 9-character "discord: " prefix.
        return Arrays.stream(out.split("\n")).filter(l -> l.startsWith("discord: ")).map(l -> l.substring(9)).toList();
    }

    private static JsonObject activity(String line) {
        // Parses the JSON after "SET_ACTIVITY "; use it only on lines that carry JSON, not on
        // "SET_ACTIVITY none".
        return JsonParser.parseString(line.substring("SET_ACTIVITY ".length())).getAsJsonObject();
    }

    @Test
    void activityFollowsTheSettingsAndTheIntervalThenOffClearsAndDisconnects() {
        // The wall-clock window around the run bounds the session start timestamp reported in the
        // first activity.
        long before = System.currentTimeMillis();
        List<String> lines = discordLines(DriverRun.run(TEMP_DIR.formatted(gameDir) + """
                discord start
                sysprop eclipse.discord.clientId 123456789
                set discord_rpc update_interval 2
                module discord_rpc on
                tick
                world
                tick
                sleep 2100
                tick
                server mcpvp.club
                set discord_rpc image MOON
                set discord_rpc show_module_count false
                tick
                sleep 2100
                tick
                set discord_rpc show_server false
                set discord_rpc use_session_time false
                sleep 2100
                tick
                module discord_rpc off
                tick
                tick
                """, gameDir));
        long after = System.currentTimeMillis();
        // The socket name's trailing digit is normalised to 0, so any slot number passes.
        assertEquals("listening on discord-ipc-0", lines.get(0).replaceAll("\\d$", "0"));
        assertEquals("handshake v 1 client_id 123456789", lines.get(1));
        // One activity per interval: the ticks right after `world` and `server` send nothing.
        List<JsonObject> sent = lines.subList(2, 6).stream().map(DiscordPresenceTest::activity).toList();
        assertEquals(List.of("In Menus | 1 modules", "Playing Singleplayer | 1 modules", "Playing on mcpvp.club", "Playing Minecraft"),
                sent.stream().map(a -> a.get("state").getAsString()).toList());
        assertEquals(List.of("eclipse", "eclipse", "moon", "moon"),
                sent.stream().map(a -> a.getAsJsonObject("assets").get("large_image").getAsString()).toList());
        assertEquals("Eclipse Client", sent.get(0).get("details").getAsString());
        long start = sent.get(0).getAsJsonObject("timestamps").get("start").getAsLong();
        assertTrue(start >= before && start <= after);
        // With use_session_time on, the start timestamp stays the same across updates; once it is
        // off, the last activity has no timestamps at all.
        assertEquals(start, sent.get(2).getAsJsonObject("timestamps").get("start").getAsLong());
        assertFalse(sent.get(3).has("timestamps"));
        assertEquals(List.of("SET_ACTIVITY none", "closed"), lines.subList(6, 8));
        // Nine lines: listening, handshake, four activities, the clear, closed, and one further
        // line not checked by content.
        assertEquals(9, lines.size());
    }

    @Test
    void withoutAnIdOrAListenerNothingIsSentAndReconnectsAreSpaced() {
        String out = DriverRun.run(TEMP_DIR.formatted(gameDir) + """
                discord start
                set discord_rpc update_interval 2
                module discord_rpc on
                tick 3
                discord stop
                sysprop eclipse.discord.clientId 42
                tick 3
                world
                player Steve 0 64 0
                show Steve
                discord start
                tick
                show Steve
                sleep 3100
                tick
                discord stop
                tick
                discord start
                sleep 3100
                tick
                """, gameDir);
        // Splitting on the scripted player's two entity lines from `show` gives three slices:
        // before the first show, between the two, and after the second.
        String[] parts = out.split("entity: Steve #1 at[^\n]*\n");
        assertEquals(3, parts.length, out);
        // No id, then nothing listening: no handshake, and the game ran on to the `show`.
        assertEquals(List.of("listening on discord-ipc-0", "stopped"), discordLines(parts[0]).stream().map(l -> l.replaceAll("\\d$", "0")).toList());
        // Listening again, but the last attempt was under three seconds ago.
        assertEquals(1, discordLines(parts[1]).size());
        // After the wait it connects; when Discord goes away it notices and connects again later.
        List<String> later = discordLines(parts[2]);
        // The last slice holds one connection made after the 3.1 s wait and a second one after the
        // listener is stopped and restarted. So it has two handshakes and two activities.
        assertEquals(2, later.stream().filter(l -> l.startsWith("handshake")).count(), out);
        assertEquals(2, later.stream().filter(l -> l.startsWith("SET_ACTIVITY {")).count(), out);
    }
}

/*
 * Drives the tracker by hand with real sleeps. It checks that playtime books only whole seconds
 * while on the recognised server, and that each arrival counts as a session. The tracker and the
 * stats manager share one config store, so counts the tracker writes are read back through the
 * manager for today's date.
 */
package client.mcpvp_stats.stats;

import client.mcpvp_stats.config.ModConfigStore;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlaytimeTrackerTest {
    @TempDir
    Path gameDir;

    @Test
    void playtimeCarriesSubSecondsAcrossTicksAndEachArrivalIsASession() throws InterruptedException {
        // This is set before the store is built, so the config it uses lands in this test's temp
        // dir.
        System.setProperty("standin.gameDir", this.gameDir.toString());
        ModConfigStore store = new ModConfigStore("mcpvp-session-stats");
        StatsManager stats = new StatsManager(store);
        PlaytimeTracker tracker = new PlaytimeTracker(store);
        // The stand-in client opens a window, so one is shared by every test in the run.
        class_310 client = class_310.method_1551() != null ? class_310.method_1551() : new class_310(new File(System.getProperty("java.io.tmpdir"), "mcpvp-test-client-" + ProcessHandle.current().pid()));
        client.field_1724 = new class_746(new class_638(), new GameProfile(UUID.randomUUID(), "Steve"));
        client.serverEntry = new class_642();
        client.serverEntry.field_3761 = "EU.McPvP.Club:25565";
        LocalDate today = LocalDate.now();

        // The first tick opens a session but adds no time and asks for no save.
        assertFalse(tracker.tick(client));
        assertEquals(1, stats.sessionsForDate(today));
        Thread.sleep(600);
        // The first timed tick always asks for an autosave.
        assertTrue(tracker.tick(client));
        assertEquals(0, stats.playtimeSecondsForDate(today));
        Thread.sleep(600);
        assertFalse(tracker.tick(client));
        // The carried time is 0.6 s and then 1.2 s, so only the second timed tick books a whole
        // second, and the remaining 0.2 s stays carried.
        assertEquals(1, stats.playtimeSecondsForDate(today));

        // Off the server no time counts; coming back is another session.
        client.serverEntry.field_3761 = "example.org";
        Thread.sleep(1_100);
        tracker.tick(client);
        assertEquals(1, stats.playtimeSecondsForDate(today));
        // A lowercase host without a port is recognised like the original address, as the second
        // session shows.
        client.serverEntry.field_3761 = "mcpvp.club";
        tracker.tick(client);
        assertEquals(2, stats.sessionsForDate(today));
        client.field_1724 = null;
        // Losing the player ends the session just as leaving the server does, so the return counts
        // as the third session.
        tracker.tick(client);
        client.field_1724 = new class_746(new class_638(), new GameProfile(UUID.randomUUID(), "Steve"));
        tracker.tick(client);
        assertEquals(3, stats.sessionsForDate(today));
        // This is cleared because the client is shared with the other tests in the run.
        client.serverEntry = null;
    }
}

/*
 * Checks how the stats manager files round and match results into per-mode counters for the
 * session, lifetime and each day. It also checks how repeated chat messages are dropped, how weeks
 * are summed, how a day's best mode is picked and how an older config is migrated on load. Each
 * test gets a fresh manager over a store in its own temp game dir, so no counts carry over.
 * Counters read for a new mode or date start at zero and are written straight through.
 */
package client.mcpvp_stats.stats;

import client.mcpvp_stats.config.ModConfigStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatsManagerTest {
    @TempDir
    Path gameDir;
    private StatsManager stats;

    @BeforeEach
    void setUp() {
        // The stand-in FabricLoader puts the config dir under this game dir.
        System.setProperty("standin.gameDir", this.gameDir.toString());
        this.stats = new StatsManager(new ModConfigStore("mcpvp-session-stats"));
    }

    private static void assertCounts(StatCounters c, int gamesWon, int gamesLost, int roundsWon, int roundsLost, int won20, int won21, double hpSum, int hpSamples) {
        // All eight fields are compared as one list, so a failure shows every count at once.
        assertEquals(java.util.List.of(gamesWon, gamesLost, roundsWon, roundsLost, won20, won21, hpSum, hpSamples),
                java.util.List.of(c.gamesWon, c.gamesLost, c.roundsWon, c.roundsLost, c.gamesWon20, c.gamesWon21, c.hpSum, c.hpSamples));
    }

    @Test
    void resultsGoToSessionLifetimeAndTodayWithTwoZeroAndTwoOneWins() {
        this.stats.applyRoundResult(GameMode.AXE, new RoundResult(true, 12.5, "a"));
        // Only the first round carries HP, so hpSum is 12.5 over one sample; a null HP still
        // counts as a round won.
        this.stats.applyRoundResult(GameMode.AXE, new RoundResult(true, null, "b"));
        this.stats.applyRoundResult(GameMode.AXE, new RoundResult(false, null, "c"));
        this.stats.applyMatchResult(GameMode.AXE, new MatchResult(true, 2, 0));
        this.stats.applyMatchResult(GameMode.AXE, new MatchResult(true, 2, 1));
        // A 2-0 or 2-1 win also bumps its own counter, while 3-1 counts only as a win. That gives
        // 3 won, 1 lost, one 2-0 and one 2-1.
        this.stats.applyMatchResult(GameMode.AXE, new MatchResult(true, 3, 1));
        this.stats.applyMatchResult(GameMode.AXE, new MatchResult(false, 1, 2));
        for (StatCounters c : new StatCounters[]{this.stats.session(GameMode.AXE), this.stats.lifetime(GameMode.AXE), this.stats.daily(GameMode.AXE, LocalDate.now())}) {
            assertCounts(c, 3, 1, 2, 1, 1, 1, 12.5, 1);
        }
        assertCounts(this.stats.session(GameMode.SWORD), 0, 0, 0, 0, 0, 0, 0, 0);
        this.stats.resetSession();
        assertCounts(this.stats.session(GameMode.AXE), 0, 0, 0, 0, 0, 0, 0, 0);
        this.stats.resetLifetime();
        assertCounts(this.stats.lifetime(GameMode.AXE), 0, 0, 0, 0, 0, 0, 0, 0);
        // Neither reset touches the daily counters.
        assertEquals(3, this.stats.daily(GameMode.AXE, LocalDate.now()).gamesWon);
    }

    @Test
    void oneFingerprintIsCountedOnceWithinTwoSeconds() throws InterruptedException {
        assertTrue(this.stats.shouldProcessMessage("Steve|1-0|"));
        assertFalse(this.stats.shouldProcessMessage("Steve|1-0|"));
        assertTrue(this.stats.shouldProcessMessage("Steve|2-0|"));
        // The same fingerprint passes again once another one came in between, so only a repeat of
        // the latest one is suppressed.
        assertTrue(this.stats.shouldProcessMessage("Steve|1-0|"));
        // A null fingerprint is never suppressed.
        assertTrue(this.stats.shouldProcessMessage(null));
        assertTrue(this.stats.shouldProcessMessage(null));
        assertTrue(this.stats.shouldProcessMessage("x"));
        Thread.sleep(1_200);
        // At 1.2 s after the first x, the repeat is still inside the two-second window.
        assertFalse(this.stats.shouldProcessMessage("x"));
        // The window counts from the first sighting, not from the suppressed repeat.
        Thread.sleep(900);
        assertTrue(this.stats.shouldProcessMessage("x"));
    }

    @Test
    void weeksSumSevenDaysAndCompareWithTheWeekBefore() {
        LocalDate start = LocalDate.of(2025, 3, 3);
        this.stats.daily(GameMode.SWORD, start.minusDays(7)).gamesWon = 5;
        this.stats.daily(GameMode.SWORD, start.minusDays(1)).roundsLost = 4;
        this.stats.daily(GameMode.SWORD, start).gamesWon = 2;
        this.stats.daily(GameMode.SWORD, start.plusDays(6)).gamesWon = 1;
        this.stats.daily(GameMode.SWORD, start.plusDays(6)).hpSum = 7.5;
        this.stats.daily(GameMode.SWORD, start.plusDays(7)).gamesWon = 100;
        this.stats.daily(GameMode.AXE, start).gamesWon = 50;
        // The week runs from start through start+6: gamesWon is 2+1=3 and hpSum is 7.5. Day -1 and
        // day +7 fall outside it, and AXE is a separate mode.
        assertCounts(this.stats.weekly(GameMode.SWORD, start), 3, 0, 0, 0, 0, 0, 7.5, 0);
        // The week before (start-7 to start-1) has gamesWon 5 and roundsLost 4, which gives 3-5=-2
        // and 0-4=-4.
        assertCounts(this.stats.weeklyDelta(GameMode.SWORD, start), -2, 0, 0, -4, 0, 0, 7.5, 0);
    }

    @Test
    void theBestModeOfADayHasTheMostWinsAndTiesKeepTheEarlierMode() {
        LocalDate day = LocalDate.of(2025, 3, 3);
        assertNull(this.stats.bestModeForDate(day));
        this.stats.daily(GameMode.POT, day).gamesWon = 4;
        this.stats.daily(GameMode.AXE, day).gamesWon = 4;
        this.stats.daily(GameMode.AXE, day).gamesLost = 2;
        this.stats.daily(GameMode.MACE, day.plusDays(1)).gamesWon = 9;
        // POT and AXE tie at 4 wins and AXE is expected; MACE's 9 wins fall on the next day and do
        // not count.
        assertEquals(new StatsManager.BestModeDay(GameMode.AXE, 4, 2), this.stats.bestModeForDate(day));
        this.stats.daily(GameMode.VANILLA, day).gamesWon = 5;
        // Five wins beat four, and label gives the mode's display name.
        assertEquals("Vanilla", this.stats.bestModeForDate(day).label());
    }

    @Test
    void loadPromotesALegacySwordEntryAndSetsTheFirstLaunchDate() throws Exception {
        Path file = this.gameDir.resolve("config/mcpvp-session-stats.json");
        Files.createDirectories(file.getParent());
        // An old top-level sword entry is moved under modes as SWORD, and the file is rewritten
        // with that key.
        Files.writeString(file, "{\"sword\": {\"lifetime\": {\"gamesWon\": 4}}}");
        this.stats.load();
        assertEquals(4, this.stats.lifetime(GameMode.SWORD).gamesWon);
        assertEquals(LocalDate.now().toString(), this.stats.config().firstLaunchIsoDate);
        assertTrue(Files.readString(file).contains("\"SWORD\""));

        // An entry already under modes wins over the legacy one, and a set date is kept.
        Files.writeString(file, "{\"firstLaunchIsoDate\": \"2024-01-02\", \"sword\": {\"lifetime\": {\"gamesWon\": 4}},"
                + " \"modes\": {\"SWORD\": {\"lifetime\": {\"gamesWon\": 7}}}}");
        this.stats.load();
        assertEquals(7, this.stats.lifetime(GameMode.SWORD).gamesWon);
        assertEquals("2024-01-02", this.stats.config().firstLaunchIsoDate);
    }
}

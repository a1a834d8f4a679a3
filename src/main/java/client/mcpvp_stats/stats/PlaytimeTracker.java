/*
 * Tracks how long, and how often, the client is on the MCPVP club server, writing per-day totals
 * into the config's activity map. The caller invokes tick repeatedly. The first call only sets a
 * time baseline and counts a session if the client is already on the server. Each later call
 * measures the elapsed nanoseconds, credits whole seconds to today's entry and keeps the remainder
 * for the next call. It returns true at most once per 30 seconds, which tells the caller to save
 * the config.
 */
package client.mcpvp_stats.stats;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.util.McpvpServerUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import net.minecraft.class_310;

public final class PlaytimeTracker {
    private final ModConfigStore configStore;

    /**
     * Zero means no baseline has been taken yet, so the first tick takes the early-return path.
     */
    private long lastTickNs;
    /**
     * Nanoseconds not yet credited as playtime; after each crediting step it holds less than one
     * second.
     */
    private long carryNs;
    private boolean wasOnMcpvp;

    private long lastAutosaveAtMs;

    public PlaytimeTracker(ModConfigStore configStore) {
        this.configStore = configStore;
    }

    /**
     * @return true when the autosave interval has elapsed and the config should be saved.
     */
    public boolean tick(class_310 client) {
        long nowNs = System.nanoTime();
        if (this.lastTickNs == 0L) {
            this.lastTickNs = nowNs;
            // Unlike later ticks, the baseline check does not also require field_1724 to be
            // non-null.
            this.wasOnMcpvp = McpvpServerUtil.isOnMcpvpClub(client);
            if (this.wasOnMcpvp) {
                incrementSessions(today());
            }
            return false;
        }

        long deltaNs = nowNs - this.lastTickNs;
        this.lastTickNs = nowNs;
        // The baseline has already moved forward, so a zero or negative reading is dropped and not
        // carried into the next delta.
        if (deltaNs <= 0L) return false;

        boolean onMcpvp = McpvpServerUtil.isOnMcpvpClub(client) && client.field_1724 != null;
        // A session is counted on each transition from off-server to on-server, so reconnecting
        // counts again.
        if (onMcpvp && !this.wasOnMcpvp) {
            incrementSessions(today());
        }
        this.wasOnMcpvp = onMcpvp;

        if (onMcpvp) {
            this.carryNs += deltaNs;
            // Example: a carry of 2,300,000,000 ns credits 2 seconds and leaves 300,000,000 ns for
            // the next tick.
            long addSeconds = Math.max(0L, this.carryNs / 1_000_000_000L);
            if (addSeconds > 0L) {
                this.carryNs %= 1_000_000_000L;
                // Seconds are credited to the date current at crediting time, so play that crosses
                // midnight lands on the new day.
                addPlaytimeSeconds(today(), addSeconds);
            }
        }

        long nowMs = System.currentTimeMillis();
        // The first tick after the baseline always signals a save, because lastAutosaveAtMs
        // begins at zero.
        if (nowMs - this.lastAutosaveAtMs > 30_000L) {
            this.lastAutosaveAtMs = nowMs;
            return true;
        }
        return false;
    }

    private LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private void incrementSessions(LocalDate date) {
        DailyActivity a = activityFor(date);
        a.sessions++;
    }

    private void addPlaytimeSeconds(LocalDate date, long seconds) {
        if (seconds <= 0L) return;
        DailyActivity a = activityFor(date);
        a.playtimeSeconds += seconds;
    }

    /**
     * Creates and stores an empty entry the first time a date is seen, so counters mutate the live
     * config directly and stay unsaved until the caller saves.
     */
    private DailyActivity activityFor(LocalDate date) {
        ModConfig cfg = configStore.get();
        Map<String, DailyActivity> map = cfg.activity;
        String key = date.toString();
        DailyActivity a = map.get(key);
        if (a != null) return a;
        a = new DailyActivity();
        map.put(key, a);
        return a;
    }
}

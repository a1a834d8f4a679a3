/*
 * Records round and match outcomes per game mode into three counter sets at once: in-memory
 * session counters, and lifetime and per-date daily counters held in the config. It also answers
 * queries over the stored data: weekly sums and week-over-week differences, the best mode on a
 * given day, and the playtime and session activity that the config holds. load migrates an older
 * config layout and stamps a first-launch date, and it saves only if either step changed
 * something. Other mutators change the config in memory and rely on a later save. Daily and
 * activity maps are keyed by ISO date strings.
 */
package client.mcpvp_stats.stats;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public final class StatsManager {
    private final ModConfigStore configStore;

    /**
     * Session counters are created lazily per mode and never written to the config, so they start
     * empty on each run.
     */
    private final EnumMap<GameMode, StatCounters> session = new EnumMap<>(GameMode.class);

    private GameMode detectedMode; // nullable

    // Very small de-dupe: the same fingerprint within 2 seconds is counted once.
    private String lastFingerprint;
    private long lastFingerprintAtMs;

    public StatsManager(ModConfigStore configStore) {
        this.configStore = configStore;
    }

    public void load() {
        configStore.load();
        ModConfig cfg = configStore.get();
        boolean changed = false;
        changed |= migrateModes(cfg);
        changed |= ensureFirstLaunchDate(cfg);
        if (changed) {
            configStore.save();
        }
    }

    public void save() {
        configStore.save();
    }

    public ModConfig config() {
        return configStore.get();
    }

    public void setDetectedMode(GameMode mode) {
        this.detectedMode = mode;
    }

    public GameMode detectedMode() {
        return detectedMode;
    }

    /**
     * The detected mode wins only when auto-detection is enabled and a mode has been set;
     * otherwise the configured mode is used.
     */
    public GameMode activeMode() {
        var cfg = configStore.get();
        if (cfg.autoDetectMode && detectedMode != null) {
            return detectedMode;
        }
        return cfg.mode;
    }

    public StatCounters session(GameMode mode) {
        return session.computeIfAbsent(mode, m -> new StatCounters());
    }

    public StatCounters lifetime(GameMode mode) {
        return modeStats(configStore.get(), mode).lifetime;
    }

    /**
     * Creates and stores an empty entry for a date that has none, so even a read adds a key to the
     * config.
     */
    public StatCounters daily(GameMode mode, LocalDate date) {
        return dailyFor(modeStats(configStore.get(), mode).daily, date);
    }

    public StatCounters selected(GameMode mode) {
        return (configStore.get().scope == StatScope.LIFETIME) ? lifetime(mode) : session(mode);
    }

    /**
     * Changes the scope in memory only; it persists only when save is next called.
     */
    public void toggleScope() {
        var cfg = configStore.get();
        cfg.scope = (cfg.scope == StatScope.SESSION) ? StatScope.LIFETIME : StatScope.SESSION;
    }

    public void resetSession() {
        for (StatCounters c : session.values()) {
            c.reset();
        }
    }

    /**
     * Only lifetime counters are cleared; per-date daily counters and session counters keep their
     * values.
     */
    public void resetLifetime() {
        for (ModeStats ms : configStore.get().modes.values()) {
            if (ms == null) continue;
            if (ms.lifetime != null) ms.lifetime.reset();
        }
    }

    /**
     * Example: the same fingerprint at 0 ms and 1500 ms is dropped the second time, but at 2500 ms
     * it is processed. A rejected call does not move the window, and a null fingerprint never
     * counts as a duplicate.
     */
    public boolean shouldProcessMessage(String fingerprint) {
        long now = System.currentTimeMillis();
        if (fingerprint != null && fingerprint.equals(lastFingerprint) && (now - lastFingerprintAtMs) < 2_000) {
            return false;
        }
        lastFingerprint = fingerprint;
        lastFingerprintAtMs = now;
        return true;
    }

    public void applyRoundResult(GameMode mode, RoundResult result) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        applyTo(session(mode), result);
        applyTo(lifetime(mode), result);
        applyTo(daily(mode, today), result);
    }

    public void applyMatchResult(GameMode mode, MatchResult result) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        applyMatchTo(session(mode), result);
        applyMatchTo(lifetime(mode), result);
        applyMatchTo(daily(mode, today), result);
    }

    private static void applyTo(StatCounters c, RoundResult r) {
        if (r.localPlayerWon()) {
            c.roundsWon++;
            // HP is sampled only on won rounds that report it, so avgHpLeft averages winning
            // rounds only.
            if (r.localHpLeft() != null) {
                c.hpSum += r.localHpLeft();
                c.hpSamples++;
            }
        } else {
            c.roundsLost++;
        }
    }

    private static void applyMatchTo(StatCounters c, MatchResult r) {
        if (r.localPlayerWon()) {
            c.gamesWon++;
            // A 2-0 win counts in gamesWon20 and a 2-1 win in gamesWon21; any other winning score
            // raises only gamesWon.
            if (r.localRounds() == 2 && r.opponentRounds() == 0) {
                c.gamesWon20++;
            } else if (r.localRounds() == 2 && r.opponentRounds() == 1) {
                c.gamesWon21++;
            }
        } else {
            c.gamesLost++;
        }
    }

    public StatCounters weekly(GameMode mode, LocalDate weekStart) {
        // The week spans weekStart through six days later, seven days inclusive. Days without an
        // entry are skipped, and the sum is a new object that does not write back.
        return sumDaily(modeStats(configStore.get(), mode).daily, weekStart, weekStart.plusDays(6));
    }

    public StatCounters weeklyDelta(GameMode mode, LocalDate weekStart) {
        // Compare the week starting at weekStart with the week before it.
        StatCounters thisW = weekly(mode, weekStart);
        StatCounters lastW = weekly(mode, weekStart.minusWeeks(1));
        // Fields can be negative when the earlier week had more, e.g. 3 wins this week and 5 last
        // week gives -2.
        return diff(thisW, lastW);
    }

    public record BestModeDay(GameMode mode, int wins, int losses) {
        public String label() {
            return mode.displayName();
        }
    }

    public BestModeDay bestModeForDate(LocalDate date) {
        String key = date.toString();
        GameMode bestMode = null;
        StatCounters best = null;

        for (GameMode m : GameMode.values()) {
            ModeStats ms = modeStatsOrNull(configStore.get(), m);
            if (ms == null) continue;
            StatCounters c = ms.daily.get(key);
            if (c == null) continue;
            // The strict comparison keeps the earlier mode in GameMode order on ties, and a mode
            // with zero wins is still chosen if it is the only one with an entry.
            if (best == null || c.gamesWon > best.gamesWon) {
                best = c;
                bestMode = m;
            }
        }

        // Null means no mode has daily counters for that date.
        if (bestMode == null || best == null) return null;
        return new BestModeDay(bestMode, best.gamesWon, best.gamesLost);
    }

    public long playtimeSecondsForDate(LocalDate date) {
        DailyActivity a = configStore.get().activity.get(date.toString());
        return a == null ? 0L : a.playtimeSeconds;
    }

    public int sessionsForDate(LocalDate date) {
        DailyActivity a = configStore.get().activity.get(date.toString());
        return a == null ? 0 : a.sessions;
    }

    private static StatCounters dailyFor(Map<String, StatCounters> daily, LocalDate date) {
        String key = date.toString();
        StatCounters c = daily.get(key);
        if (c != null) return c;
        c = new StatCounters();
        daily.put(key, c);
        return c;
    }

    private static StatCounters sumDaily(Map<String, StatCounters> daily, LocalDate startInclusive, LocalDate endInclusive) {
        StatCounters sum = new StatCounters();
        for (LocalDate d = startInclusive; !d.isAfter(endInclusive); d = d.plusDays(1)) {
            StatCounters c = daily.get(d.toString());
            if (c == null) continue;
            addInto(sum, c);
        }
        return sum;
    }

    private static void addInto(StatCounters out, StatCounters add) {
        out.gamesWon += add.gamesWon;
        out.gamesLost += add.gamesLost;
        out.roundsWon += add.roundsWon;
        out.roundsLost += add.roundsLost;
        out.gamesWon20 += add.gamesWon20;
        out.gamesWon21 += add.gamesWon21;
        out.hpSum += add.hpSum;
        out.hpSamples += add.hpSamples;
    }

    private static StatCounters diff(StatCounters a, StatCounters b) {
        StatCounters out = new StatCounters();
        out.gamesWon = a.gamesWon - b.gamesWon;
        out.gamesLost = a.gamesLost - b.gamesLost;
        out.roundsWon = a.roundsWon - b.roundsWon;
        out.roundsLost = a.roundsLost - b.roundsLost;
        out.gamesWon20 = a.gamesWon20 - b.gamesWon20;
        out.gamesWon21 = a.gamesWon21 - b.gamesWon21;
        out.hpSum = a.hpSum - b.hpSum;
        out.hpSamples = a.hpSamples - b.hpSamples;
        return out;
    }

    private static boolean migrateModes(ModConfig cfg) {
        boolean changed = false;
        // Older or empty configs may have no modes map, and later lookups need it to exist.
        if (cfg.modes == null) {
            cfg.modes = new HashMap<>();
            changed = true;
        }
        // If older format had a top-level `sword`, promote it into modes[SWORD].
        if (!cfg.modes.containsKey(GameMode.SWORD.name()) && cfg.sword != null) {
            cfg.modes.put(GameMode.SWORD.name(), cfg.sword);
            changed = true;
        }
        return changed;
    }

    private static boolean ensureFirstLaunchDate(ModConfig cfg) {
        if (cfg.firstLaunchIsoDate != null && !cfg.firstLaunchIsoDate.isBlank()) {
            return false;
        }
        cfg.firstLaunchIsoDate = LocalDate.now(ZoneId.systemDefault()).toString();
        return true;
    }

    private static ModeStats modeStats(ModConfig cfg, GameMode mode) {
        // Running the migration on every lookup guarantees cfg.modes is non-null before get and
        // put.
        migrateModes(cfg);
        ModeStats ms = cfg.modes.get(mode.name());
        if (ms != null) return ms;
        ms = new ModeStats();
        cfg.modes.put(mode.name(), ms);
        return ms;
    }

    /**
     * Unlike modeStats this never creates entries, so read-only queries such as bestModeForDate
     * leave the config unchanged.
     */
    private static ModeStats modeStatsOrNull(ModConfig cfg, GameMode mode) {
        if (cfg.modes == null) return null;
        return cfg.modes.get(mode.name());
    }
}

package client.mcpvp_stats.stats;

/**
 * Per-day playtime and session counts.
 */
public final class DailyActivity {
    /** Seconds spent playing on this day. */
    public long playtimeSeconds;
    /** Number of play sessions on this day. */
    public int sessions;
}

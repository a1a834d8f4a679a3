/*
 * Keeps lifetime counters for a mode plus separate counters per string key in daily.
 */
package client.mcpvp_stats.stats;

import java.util.HashMap;
import java.util.Map;

public final class ModeStats {
    public StatCounters lifetime = new StatCounters();
    public Map<String, StatCounters> daily = new HashMap<>();
}

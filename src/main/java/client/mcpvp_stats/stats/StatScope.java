/*
 * Chooses in-memory session counters or persisted lifetime counters for display.
 */
package client.mcpvp_stats.stats;

public enum StatScope {
    SESSION,
    LIFETIME
}

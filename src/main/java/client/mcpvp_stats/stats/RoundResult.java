package client.mcpvp_stats.stats;

/**
 * The fingerprint lets StatsManager count a repeated chat message only once.
 */
public record RoundResult(
        boolean localPlayerWon,
        Double localHpLeft,
        String messageFingerprint
) {
}

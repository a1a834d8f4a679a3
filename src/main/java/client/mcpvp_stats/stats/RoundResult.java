package client.mcpvp_stats.stats;

/**
 * The fingerprint names the round by winner, score and HP.
 */
public record RoundResult(
        boolean localPlayerWon,
        Double localHpLeft,
        String messageFingerprint
) {
}

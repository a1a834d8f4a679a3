/*
 * Holds a match outcome; scoreline puts local rounds first, as in "3 - 1".
 */
package client.mcpvp_stats.stats;

public record MatchResult(boolean localPlayerWon, int localRounds, int opponentRounds) {
    public String scoreline() {
        return localRounds + " - " + opponentRounds;
    }
}

/*
 * Mutable tallies of games, rounds, best-of-3 win shapes and HP left, with derived totals and
 * percentages. StatsManager updates the public fields in place and builds sums and differences
 * from them.
 */
package client.mcpvp_stats.stats;

public final class StatCounters {
    public int gamesWon;
    public int gamesLost;

    public int roundsWon;
    public int roundsLost;

    // Derived at match level from winner rounds (best-of-3):
    public int gamesWon20; // 2-0
    public int gamesWon21; // 2-1

    /**
     * Sum of HP left over the hpSamples rounds that reported it; avgHpLeft divides the two.
     */
    public double hpSum;
    public int hpSamples;

    public int gamesTotal() {
        return gamesWon + gamesLost;
    }

    public int roundsTotal() {
        return roundsWon + roundsLost;
    }

    public double gameWinRate() {
        int t = gamesTotal();
        // With no games this returns 0.0 instead of dividing by zero.
        if (t <= 0) return 0.0;
        // Returns a percentage, e.g. 3 won and 1 lost gives 300.0 / 4 = 75.0.
        return (gamesWon * 100.0) / t;
    }

    public double roundWinRate() {
        int t = roundsTotal();
        if (t <= 0) return 0.0;
        return (roundsWon * 100.0) / t;
    }

    public double avgHpLeft() {
        if (hpSamples <= 0) return 0.0;
        return hpSum / hpSamples;
    }

    public void reset() {
        gamesWon = 0;
        gamesLost = 0;
        roundsWon = 0;
        roundsLost = 0;
        gamesWon20 = 0;
        gamesWon21 = 0;
        hpSum = 0.0;
        hpSamples = 0;
    }
}

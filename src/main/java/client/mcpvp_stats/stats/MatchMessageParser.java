/*
 * Turns chat lines into round and match outcomes for the local player. It matches the winner line,
 * compares the name case-insensitively with localName, and returns null when the line does not
 * fit.
 */
package client.mcpvp_stats.stats;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

public final class MatchMessageParser {
    private MatchMessageParser() {
    }

    // Matches lines like:
    // "Player1 won the round! (1 - 0)"
    private static final Pattern WINNER_PATTERN = Pattern.compile(
            "(?m)([A-Za-z0-9_]{1,16}) won the round! \\((\\d+) - (\\d+)\\)"
    );

    // Optional health display. Example: "❤ 12.5/20"
    private static final Pattern HP_PATTERN = Pattern.compile("❤\\s*([0-9]+(?:\\.[0-9]+)?)/20");

    // "Match Complete" announcement. We use it as a trigger and then parse WINNER_PATTERN.
    private static final Pattern MATCH_COMPLETE_PATTERN = Pattern.compile("(?m)Match Complete");

    public static RoundResult tryParseSwordRoundResult(class_2561 message, String localName) {
        String raw = message.getString();
        // A cheap substring test filters out most lines before the regex runs.
        if (!raw.contains("won the round!")) return null;

        Matcher m = WINNER_PATTERN.matcher(raw);
        if (!m.find()) return null;

        String winner = m.group(1);
        String roundsLeft = m.group(2);
        String roundsRight = m.group(3);

        // localName must be non-null, or equalsIgnoreCase throws.
        boolean iWon = localName.equalsIgnoreCase(winner);

        // HP: first health value shown in the message.
        Double shownHp = null;
        Matcher hp = HP_PATTERN.matcher(raw);
        if (hp.find()) {
            try {
                shownHp = Double.parseDouble(hp.group(1));
            } catch (NumberFormatException ignored) {
            }
        }

        // HP is only kept when the local player won.
        Double localHpLeft = iWon ? shownHp : null;

        // Joins the winner, the score and the shown HP, or nothing when there is no HP: "Steve won
        // the round! (2 - 1) ❤ 12.5/20" gives "Steve|2-1|12.5".
        String fingerprint = winner + "|" + roundsLeft + "-" + roundsRight + "|" + (shownHp == null ? "" : shownHp);
        return new RoundResult(iWon, localHpLeft, fingerprint);
    }

    public static MatchResult tryParseSwordMatchResult(class_2561 message, String localName) {
        String raw = message.getString();
        Matcher mc = MATCH_COMPLETE_PATTERN.matcher(raw);
        if (!mc.find()) return null;

        // The completion message must also contain the winner line; a score too large for int
        // fails parsing and returns null.
        Matcher m = WINNER_PATTERN.matcher(raw);
        if (!m.find()) return null;

        String winner = m.group(1);
        int left = 0;
        int right = 0;
        try {
            left = Integer.parseInt(m.group(2));
            right = Integer.parseInt(m.group(3));
        } catch (NumberFormatException ignored) {
            return null;
        }

        boolean iWon = localName.equalsIgnoreCase(winner);
        // The left number is taken as the winner's: for "Steve won the round! (3 - 1)", local
        // Steve gets 3 - 1 and anyone else gets 1 - 3.
        int localRounds = iWon ? left : right;
        int oppRounds = iWon ? right : left;

        return new MatchResult(iWon, localRounds, oppRounds);
    }
}

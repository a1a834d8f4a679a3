/*
 * Checks that the parser turns chat text into round and match results seen from the local player,
 * and returns null for any other text. Each helper wraps the raw string in a text component and
 * passes a local name, so each assertion exercises both the parser's name matching and its
 * fingerprint.
 */
package client.mcpvp_stats.stats;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MatchMessageParserTest {
    private static RoundResult round(String text, String localName) {
        return MatchMessageParser.tryParseSwordRoundResult(class_2561.method_43470(text), localName);
    }

    private static MatchResult match(String text, String localName) {
        return MatchMessageParser.tryParseSwordMatchResult(class_2561.method_43470(text), localName);
    }

    @Test
    void roundsAreWonOrLostByNameIgnoringCaseAndKeepHpOnlyOnAWin() {
        String text = "Steve won the round! (1 - 0)\n❤ 12.5/20";
        assertEquals(new RoundResult(true, 12.5, "Steve|1-0|12.5"), round(text, "sTEVE"));
        // The fingerprint is the same for both players, only the HP is dropped on a loss.
        assertEquals(new RoundResult(false, null, "Steve|1-0|12.5"), round(text, "Alex"));
        // Without the heart line, HP is null even on a win, and the fingerprint keeps an empty
        // last field.
        assertEquals(new RoundResult(true, null, "Steve|2-1|"), round("Steve won the round! (2 - 1)", "steve"));
    }

    @Test
    void matchScoresAreSeenFromTheLocalPlayer() {
        String text = "Match Complete\nSteve won the round! (2 - 1)";
        assertEquals(new MatchResult(true, 2, 1), match(text, "STEVE"));
        // The loser sees the scores swapped: the 2 - 1 message reads as 1 won and 2 lost for Alex.
        assertEquals(new MatchResult(false, 1, 2), match(text, "Alex"));
        assertEquals("1 - 2", match(text, "Alex").scoreline());
    }

    @Test
    void otherTextIsNeitherARoundNorAMatch() {
        assertNull(round("Steve: who won the round! lol", "Steve"));
        assertNull(round("hello there", "Steve"));
        // A round line alone or the header alone is not a match; the match parser needs both.
        assertNull(match("Steve won the round! (1 - 0)", "Steve"));
        assertNull(match("Match Complete", "Steve"));
    }
}

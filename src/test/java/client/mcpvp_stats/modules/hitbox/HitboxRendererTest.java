package client.mcpvp_stats.modules.hitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.DriverRun;

/** Player hitboxes through the stand-in host: after each frame one `draw` line per layer with its vertices. */
class HitboxRendererTest {
    /** Foe is in range and sight; Far is 100 blocks away; Hidden stands behind a block. */
    private static final String SCRIPT = "world\nplayer Me 0.5 64 0.5\nentity player Foe 3.5 64 0.5\n"
            + "entity player Far 100.5 64 0.5\nentity player Hidden 0.5 64 5.5\nblock 0 65 2\nframe\n";

    @TempDir
    Path dir;

    private List<String> draws(String configJson) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/mcpvp-session-stats.json"), configJson);
        return DriverRun.run(SCRIPT, dir).lines().filter(l -> l.startsWith("draw: ")).toList();
    }

    /** Green at hitbox alpha 0.5 (127): outline one box at 75 %, glow three shells at 12/22/100 %, shadow a black
     *  shell at 18 % under the box. Each box is 6 quads; Foe's box is its 0.6 x 1.8 bounds grown by 0.02,
     *  relative to the camera at Me's eyes (x 0.5). */
    @ParameterizedTest
    @CsvSource({
            "0, 24, 2.68..3.32, 5f00ff00",
            "1, 72, 2.65..3.35, 0f00ff00 1b00ff00 7f00ff00",
            "2, 48, 2.66..3.34, 16000000 7f00ff00",
    })
    void eachStyleBoxesOnlyPlayersInRangeAndSight(int style, int vertices, String x, String colors) throws IOException {
        // -16711936 is 0xFF00FF00; the drawn alpha comes from hitboxAlpha, not from this colour's
        // top byte.
        List<String> draws = draws("{\"hitboxEnabled\":true,\"hitboxStyle\":" + style + ",\"hitboxColor\":-16711936,\"hitboxAlpha\":0.5}");
        // A single draw line means Far and Hidden add nothing.
        assertEquals(1, draws.size(), draws.toString());
        String expected = "draw: debug_quads " + vertices + " vertices x " + x + " y ";
        assertEquals(expected, draws.get(0).substring(0, expected.length()));
        // The expected colours are written with spaces in the CSV and joined by commas in the
        // output.
        assertEquals(colors.replace(' ', ','), draws.get(0).substring(draws.get(0).indexOf("colors ") + 7));
    }

    @Test
    void noBoxesWhenOff() throws IOException {
        // Switched off, not even an empty draw line is printed.
        assertEquals(List.of(), draws("{\"hitboxEnabled\":false}"));
    }
}

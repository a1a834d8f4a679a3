package client.eclipse.renderer.shader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DriverRun;

/** The hand shaders through the stand-in host: every frame reads the main framebuffer back (the `pixels` verb). */
class HandShaderRendererTest {
    /**
     * Frames 1 to 8 follow this order.
     */
    private static final List<String> MODES = List.of("SOLID", "CHROMA", "BALATRO", "SMOKE", "STRIPES", "GLOW", "GLASS", "SNOW");
    /**
     * The rows of BLENDED follow this order.
     */
    private static final List<String> BLENDS = List.of("MIX", "ADD", "MULTIPLY", "SCREEN", "OVERLAY", "DIFFERENCE");
    /** Dual mode with pass 1 SOLID in (0.2, 0.4, 0.8) at alpha 1 and pass 2 GLOW's fill in (0.8, 0.6, 0.2); the hand's
     *  centre becomes (pass1 + blend(pass1, pass2)) / 2 at the default blend intensity 0.5. */
    private static final int[][] BLENDED = {{128, 128, 128}, {153, 179, 230}, {46, 82, 122}, {133, 148, 209}, {66, 112, 189}, {102, 77, 179}};
    /**
     * Nine groups: hand pixels changed and total, mean RGB, centre RGB, and other pixels changed.
     * The other pixels' total is not captured.
     */
    private static final Pattern PIXELS = Pattern.compile(
            "pixels: hand (\\d+)/(\\d+) changed, mean (\\d+) (\\d+) (\\d+), centre (\\d+) (\\d+) (\\d+); rest (\\d+)/\\d+ changed");

    @TempDir
    static Path gameDir;
    /** One entry per `pixels` line: off, the eight modes, the six blend modes, off again. */
    private static final List<int[]> frames = new ArrayList<>();
    /** The main depth texture's compare mode after each of those frames. */
    private static List<String> depthModes;

    @BeforeAll
    static void play() {
        // The first frame is read back with the module still off.
        StringBuilder script = new StringBuilder("world\nplayer Me 0 64 0\nhud hidden\nframe\npixels\nmodule hand_shader on\n");
        for (String mode : MODES) script.append("set hand_shader shader_mode ").append(mode).append("\nframe\npixels\n");
        script.append("set hand_shader dual_shader true\nset hand_shader shader_1 SOLID\nset hand_shader shader_2 GLOW\n"
                + "set hand_shader color_1 0xFF3366CC\nset hand_shader color_2 0xFF3366CC\nset hand_shader effect_alpha 1\n"
                + "set hand_shader glow_color 0xFFCC9933\n");
        for (String blend : BLENDS) script.append("set hand_shader blend_mode ").append(blend).append("\nframe\npixels\n");
        script.append("module hand_shader off\nframe\npixels\n");
        String out = DriverRun.run(script.toString(), gameDir);
        // distinct leaves a single line when every frame reports the same compare mode.
        depthModes = out.lines().filter(l -> l.startsWith("depth: ")).distinct().toList();
        Matcher m = PIXELS.matcher(out);
        while (m.find()) {
            int[] f = new int[9];
            for (int i = 0; i < 9; i++) f[i] = Integer.parseInt(m.group(i + 1));
            frames.add(f);
        }
        // One baseline, eight modes, six blends and the final off frame make 16. Fewer means a
        // pixels line failed to match.
        assertEquals(1 + MODES.size() + BLENDS.size() + 1, frames.size());
    }

    @Test
    void offChangesNothing() {
        for (int[] f : List.of(frames.get(0), frames.get(frames.size() - 1))) {
            assertEquals(0, f[0], "hand pixels changed");
            assertEquals(0, f[8], "other pixels changed");
        }
    }

    @Test
    void eachModeShadesEveryHandPixelInItsOwnWayAndLeavesTheRest() {
        Set<String> means = new HashSet<>();
        for (int i = 0; i < MODES.size(); i++) {
            int[] f = frames.get(1 + i);
            // Every hand pixel must change, not just some of them.
            assertEquals(f[1], f[0], MODES.get(i) + ": hand pixels changed");
            assertEquals(0, f[8], MODES.get(i) + ": other pixels changed");
            means.add(f[2] + " " + f[3] + " " + f[4]);
        }
        // Equal means collapse in the set, so a smaller size means two modes shaded the hand
        // alike.
        assertEquals(MODES.size(), means.size(), "each mode gives the hand its own mean colour: " + means);
    }

    @Test
    void dualModeCombinesBothPassesByBlendMode() {
        for (int i = 0; i < BLENDS.size(); i++) {
            int[] f = frames.get(1 + MODES.size() + i), expected = BLENDED[i];
            assertEquals(0, f[8], BLENDS.get(i) + ": other pixels changed");
            for (int c = 0; c < 3; c++) {
                // A margin of three levels out of 255 per channel allows for rounding.
                assertTrue(Math.abs(f[5 + c] - expected[c]) <= 3,
                        BLENDS.get(i) + " channel " + c + ": " + f[5 + c] + " instead of " + expected[c]);
            }
        }
    }

    @Test
    void theDepthTextureKeepsItsCompareMode() {
        assertEquals(List.of("depth: compare mode 0"), depthModes);
    }

    /** The renderer counts on the constructor throwing, or a program that failed to load would count as ready. */
    @Test
    void aMissingShaderFileThrows() {
        // The client (and its window) is shared by the tests of this JVM, so it lives outside this class's temp dir.
        if (class_310.method_1551() == null) new class_310(new File(System.getProperty("java.io.tmpdir"), "mcpvp-test-client-" + ProcessHandle.current().pid()));
        IOException e = assertThrows(IOException.class, () -> new HandShaderProgram("hand", "fullscreen", "missing"));
        // The message must name the missing fragment shader's resource path.
        assertTrue(e.getMessage().contains("eclipse-client:shaders/hand/missing.fsh"), e.getMessage());
    }
}

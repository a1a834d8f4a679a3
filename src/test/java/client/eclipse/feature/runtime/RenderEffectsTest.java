package client.eclipse.feature.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.DriverRun;

/**
 * World render effects (RenderRuntime) through the stand-in host. After each frame the host prints one
 * `draw: <layer> <n> vertices x .. y .. z ..` line per layer; positions are relative to the camera at Steve's eyes
 * (0, 65.62, 0). Layers are named here by their texture file or by their suffix (quads_nodepth, lines_depth, ...).
 */
class RenderEffectsTest {
    /** Sections of the shared run: a `mark` or `set` line, then the draw lines up to the next one. */
    private static Map<String, List<String>> sections;
    /**
     * Kept whole for lines that are not draw lines, such as the kill sound.
     */
    private static String out;

    @TempDir
    static Path dir;

    @BeforeAll
    static void play() {
        // One script feeds every test except the hit test. A section holds what follows its `mark`
        // or `set` line, so each module is turned off before the next mark to keep draws from
        // mixing.
        String script = """
                world
                player Steve 0 64 0
                block 0 63 0
                block 2 63 0
                entity player Alex 3 64 3
                entity crystal c1 -3 64 0
                entity player Carl 2 64 -2
                aim 2 63 0
                frame
                ground Steve false
                move Alex 3 64 3.5
                tick
                move Alex 3 64 4
                hurt Alex
                tick
                mark all off
                frame
                ground Steve true
                tick
                module jump_circle on
                tick
                mark grounded
                frame
                ground Steve false
                tick
                mark left ground
                frame
                module jump_circle off
                ground Steve true
                module trails on
                tick
                move Steve 0.5 64 0
                move Alex 3 64 4.5
                tick
                move Steve 1 64 0
                move Alex 3 64 5
                tick
                mark trails self and friends
                frame
                set trails self false
                tick
                mark trails friends only
                frame
                set trails self true
                set trails friends false
                tick
                move Steve 0.5 64 0
                tick
                move Steve 0 64 0
                tick
                mark trails self only
                frame
                module trails off
                module china_hat on
                mark china hat
                frame
                module china_hat off
                mark china hat off
                frame
                module block_highlight on
                mark highlight BOTH
                frame
                set block_highlight mode OUTLINE
                frame
                set block_highlight mode FILL
                frame
                module block_highlight off
                module end_crystals on
                mark crystal
                frame
                module end_crystals off
                module ambient_particles on
                set ambient_particles velocity 0
                tick
                mark ambient
                frame
                module ambient_particles off
                aim Carl
                module target_render on
                """ + Arrays.stream("RING RING_V2 BOX GHOST SOUL SPIRAL LEGACY ORB RHOMB CRYSTALS CHAIN".split(" "))
                        .map(s -> "set target_render style " + s + "\nframe\n").reduce("", String::concat) + """
                module target_render off
                module kill_effect on
                set kill_effect duration 3000
                tick
                kill Carl
                tick
                sleep 500
                set kill_effect effect LIGHTNING
                frame
                set kill_effect effect BURST
                frame
                set kill_effect effect BEAM
                frame
                """;
        out = DriverRun.run(script, dir);
        sections = sections(out);
    }

    /** Splits the output at `mark:` and `set:` lines; each section keeps its draw lines, shortened. */
    static Map<String, List<String>> sections(String out) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        List<String> current = new ArrayList<>();
        for (String line : out.lines().toList()) {
            // The key is the text after the first space: "mark: all off" becomes "all off". Draw
            // lines before the first mark go into a list that is never stored, and a repeated key
            // replaces the earlier section.
            if (line.startsWith("mark: ") || line.startsWith("set: ")) map.put(line.substring(line.indexOf(' ') + 1), current = new ArrayList<>());
            else if (line.startsWith("draw: ")) current.add(line.substring(6).replaceFirst("^\\S*[/:]", "").replaceFirst("\\.png", "").replaceFirst(" colors.*", ""));
        }
        return map;
    }

    /** The layers a section drew, by short name. */
    static Set<String> layers(List<String> draws) {
        Set<String> names = new TreeSet<>();
        // The layer is the first word; the TreeSet drops repeats and sorts, so comparisons ignore
        // draw order.
        for (String d : draws) names.add(d.substring(0, d.indexOf(' ')));
        return names;
    }

    static String draw(String section, String layer) {
        // Only the first matching draw is returned, and "none" when there is none; x("none") then
        // throws.
        return sections.get(section).stream().filter(d -> d.startsWith(layer + " ")).findFirst().orElse("none");
    }

    /** The x bounds of a draw line. */
    static double[] x(String draw) {
        // "x -0.50..0.50 y" gives {-0.5, 0.5}.
        String[] r = draw.replaceFirst(".* x (\\S+) y .*", "$1").split("\\.\\.");
        return new double[] {Double.parseDouble(r[0]), Double.parseDouble(r[1])};
    }

    /** With every module off nothing is drawn, though players move, jump, get hit and a block and crystal are there;
     *  a module turned off again stops drawing. */
    @Test
    void nothingDrawnForModulesThatAreOff() {
        assertEquals(List.of(), sections.get("all off"));
        assertEquals(List.of(), sections.get("china hat off"));
    }

    /** The jump circle (NOXIUM: one ground quad) appears once the player leaves the ground, at the feet. */
    @Test
    void jumpCircleOnLeavingGround() {
        assertEquals(List.of(), sections.get("grounded"));
        List<String> draws = sections.get("left ground");
        assertEquals(1, draws.size(), draws.toString());
        // The feet are at y 64 and the camera at 65.62, so the circle lies at -1.62.
        assertTrue(draws.get(0).startsWith("jump 4 vertices ") && draws.get(0).contains(" y -1.62..-1.62 "), draws.get(0));
    }

    /** BLOOM trails (glow and firefly billboards) follow Steve (x < 1) and Alex (x = 3 - camera x); Self and Friends
     *  each drop their side. */
    @Test
    void trailsBehindMovingPlayersFollowSelfAndFriends() {
        assertEquals(Set.of("bloom_soft", "firefly"), layers(sections.get("trails self and friends")));
        double[] both = x(draw("trails self and friends", "firefly")), friends = x(draw("trails friends only", "firefly")),
                self = x(draw("trails self only", "firefly"));
        // By then the camera is at x 1, so Alex is at about 2; both trails together span from
        // below 0 to above 1.5.
        assertTrue(both[0] < 0 && both[1] > 1.5, Arrays.toString(both));
        assertTrue(friends[0] > 1.5, Arrays.toString(friends));
        assertTrue(self[1] < 1, Arrays.toString(self));
    }

    /** The China hat: a 24-slice cone of radius 0.5 just above the head (eye - 0.08 + 0.32, apex 0.3 higher). */
    @Test
    void chinaHatOnTheHead() {
        // 24 slices times 4 vertices is 96. The base is at 0.24 (-0.08 + 0.32) and the apex at
        // 0.54.
        assertEquals(List.of("quads_nodepth 96 vertices x -0.50..0.50 y 0.24..0.54 z -0.50..0.50"), sections.get("china hat"));
    }

    /** The targeted block's box: 12 edges and/or 6 faces. */
    @ParameterizedTest
    @CsvSource({"highlight BOTH, lines_depth quads_depth", "block_highlight mode = OUTLINE, lines_depth",
            "block_highlight mode = FILL, quads_depth"})
    void blockHighlightPerMode(String section, String expected) {
        List<String> draws = sections.get(section);
        assertEquals(Set.of(expected.split(" ")), layers(draws));
        // Both layers use 24 vertices: 12 edges of 2, or 6 faces of 4. The block at (2, 63, 0)
        // gives y 63 - 65.62 = -2.62 up to -1.62.
        draws.forEach(d -> assertTrue(d.endsWith("24 vertices x 2.00..3.00 y -2.62..-1.62 z -0.00..1.00"), d));
    }

    /** End crystal glow: a 24-slice disk and two rings (24 and 20 quads) around the crystal at x -3. */
    @Test
    void endCrystalGlow() {
        List<String> draws = sections.get("crystal");
        assertEquals(1, draws.size(), draws.toString());
        // (24 + 24 + 20) quads times 4 vertices is 272; x spans 0.8 on each side of -3.
        assertTrue(draws.get(0).startsWith("quads_nodepth 272 vertices x -3.80..-2.20 "), draws.get(0));
    }

    /** Ambient particles (SOFT: the geometric shape with a soft glow) spawn around the player even at Velocity 0. */
    @Test
    void ambientParticlesAtVelocityZero() {
        assertEquals(Set.of("bloom_soft", "geometric"), layers(sections.get("ambient")));
    }

    /** Each target render style draws its own shapes around the aimed player (Carl). */
    @ParameterizedTest
    @CsvSource({"RING, quads_nodepth bloom_soft", "RING_V2, bloom bloom_soft", "BOX, lines_nodepth",
            "GHOST, bloom bloom_soft", "SOUL, firefly quads_nodepth", "SPIRAL, quads_nodepth",
            "LEGACY, bloom bloom_soft marker", "ORB, bloom bloom_soft", "RHOMB, bloom_soft rhombus",
            "CRYSTALS, quads_nodepth bloom_soft", "CHAIN, chain"})
    void targetRenderPerStyle(String style, String expected) {
        List<String> draws = sections.get("target_render style = " + style);
        assertEquals(new TreeSet<>(List.of(expected.split(" "))), layers(draws));
        // Carl is at x 2, so the two x bounds add up to about 4; this allows the center to be off
        // by up to 0.6.
        for (String d : draws) assertTrue(Math.abs(x(d)[0] + x(d)[1] - 4) < 1.2, d);
    }

    /** A kill plays the bell and draws the chosen effect: LIGHTNING's bolt climbs about 9 blocks, BURST adds small
     *  sparks, BEAM a star at the beam's tip. */
    @ParameterizedTest
    @CsvSource({"LIGHTNING, bloom bloom_soft", "BURST, bloom bloom_small bloom_soft", "BEAM, bloom bloom_small bloom_soft star"})
    void killEffectPerMode(String effect, String expected) {
        assertEquals(new TreeSet<>(List.of(expected.split(" "))), layers(sections.get("kill_effect effect = " + effect)));
        // Searched in the whole output, since the sound is not a draw line.
        assertTrue(out.contains("sound: field_14793 0.7 1.2"), out);
        if (effect.equals("LIGHTNING")) assertTrue(Double.parseDouble(draw("kill_effect effect = LIGHTNING", "bloom").replaceFirst(".* y \\S+\\.\\.(\\S+) z .*", "$1")) > 7);
    }

    /** A hit on Alex: STAR hit particles with their glow, hit bubbles and the ground wave on the block beside him;
     *  with the crits-only switches on, only a hit while falling counts. */
    @ParameterizedTest
    @CsvSource({"false, false, true", "true, false, false", "true, true, true"})
    void hitParticlesBubblesAndEffect(boolean critsOnly, boolean falling, boolean drawn, @TempDir Path runDir) {
        // Each case gets its own run and directory. With crits-only off, the hit draws; with it
        // on, the hit draws only when Steve is airborne and moved down to 63.5 first.
        String out = DriverRun.run("world\nplayer Steve 0 64 0\nblock 0 63 0\nblock 4 63 0\nentity player Alex 3 64 0\nframe\n"
                + "module hit_particles on\nmodule hit_bubbles on\nmodule hit_effect on\nset hit_particles particle_type STAR\n"
                + "set hit_particles critical_only " + critsOnly + "\nset hit_bubbles only_crits " + critsOnly + "\n"
                + "set hit_effect only_crits " + critsOnly + "\nset hit_bubbles lifetime 3000\nset hit_effect radius 2\nset hit_effect thickness 3\n"
                + "set hit_effect lifetime 3000\ntick\n" + (falling ? "ground Steve false\nmove Steve 0 63.5 0\n" : "")
                + "hurt Alex\ntick\nmark hit\nframe\n", runDir);
        assertEquals(drawn ? Set.of("star", "bloom_soft", "bloom", "quads_depth", "lines_depth") : Set.of(),
                layers(sections(out).get("hit")));
    }
}

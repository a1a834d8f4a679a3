/*
 * Two scripted runs in @BeforeAll feed every test. The render run uses `host` queries to record
 * fog, lightmap, projection, end crystal and hand values for five frames: modules off, defaults,
 * changed settings, more settings, then off again. It also records a sixth hand line with a bow
 * drawn, and each list index is a frame. The hits run pairs each attack with the sound printed
 * since the previous attack, and keeps the fake player's show lines after three attacks on it.
 */
package client.eclipse.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DriverRun;

/**
 * The seven mixins applied to the stand-in host: each frame's fog, lightmap, projection, end crystal and held item
 * values (the `host` verb), and attacks through the interaction manager.
 */
class MixinJobsTest {
    /**
     * Each run writes into its own subdirectory of this one, render and hits.
     */
    @TempDir
    static Path gameDir;
    /** `host` lines of five frames: all off, defaults on, settings changed, more settings, all off again. */
    private static List<String> fog, light, projection, crystal, hand;
    /** Per attack: target name and the sound played just before it ("-" for none). */
    private static final List<String> attacks = new ArrayList<>();
    /**
     * Every sound line in order, with its volume and pitch, so the configured values can be
     * checked.
     */
    private static final List<String> sounds = new ArrayList<>();
    private static List<String> fakeShown;

    @BeforeAll
    static void play() {
        String render = DriverRun.run("""
                world
                player Steve 0 64 0
                equip Steve mainhand diamond_sword
                entity crystal c1 2 64 2
                window 800 400
                fov 90
                tick 10
                frame
                host fog
                host light
                host projection
                host crystal
                host hand
                module fog on
                module bright on
                module light on
                module aspect_ratio on
                module end_crystals on
                module hand_tweaks on
                frame
                host fog
                host light
                host projection
                host crystal
                host hand
                set fog start 8
                set fog end 64
                set fog density 0.3
                set fog color 0xFF336699
                module bright off
                set light warmth 0.25
                set light tint 0xFF000000
                set aspect_ratio ratio 1.0
                sprint true
                set end_crystals render BOTH
                set end_crystals outline_color 0x00FF0000
                set end_crystals scale 2
                set end_crystals animation_speed 2
                set hand_tweaks x_pos 0.5
                set hand_tweaks rot_x 10
                set hand_tweaks scale 1.2
                swing 0.25
                frame
                host fog
                host light
                host projection
                host crystal
                host hand
                set light intensity 0.2
                set aspect_ratio lock_fov true
                set aspect_ratio fov_compensation 5
                set end_crystals glint false
                frame
                host fog
                host light
                host projection
                host crystal
                host hand
                module fog off
                module light off
                module aspect_ratio off
                module end_crystals off
                module hand_tweaks off
                sprint false
                swing 0
                frame
                host fog
                host light
                host projection
                host crystal
                host hand
                module hand_shader on
                equip Steve mainhand bow
                use Steve
                tick 5
                frame
                host hand
                """, gameDir.resolve("render"));
        fog = lines(render, "fog: ");
        light = lines(render, "light: ");
        projection = lines(render, "projection: ");
        crystal = lines(render, "crystal: ");
        hand = lines(render, "hand: ");
        // Six hand lines: the five frames plus the bow frame; the other lists have five.
        assertEquals(6, hand.size(), render);

        String hits = DriverRun.run("""
                world
                player Steve 0 64 0
                equip Steve mainhand diamond_sword
                entity player Alex 3 64 0
                entity crystal c1 2 64 2
                attack Alex
                module hit_sounds on
                set hit_sounds sound BELL
                set hit_sounds volume 0.5
                set hit_sounds pitch 1.5
                attack Alex
                attack Alex
                sleep 150
                attack c1
                sleep 150
                attack Steve
                sleep 150
                set hit_sounds only_players true
                set hit_sounds self_hits true
                attack Steve
                sleep 150
                attack c1
                module hit_sounds off
                module fake_player on
                tick
                move Steve 0 64 3
                tick 15
                attack #4
                show #4
                set fake_player give_shield true
                set fake_player auto_shield true
                tick 15
                attack #4
                show #4
                equip Steve mainhand diamond_axe
                tick 15
                attack #4
                show #4
                """, gameDir.resolve("hits"));
        // The last sound seen is carried until the next attack line uses it and resets it to "-".
        // A sound after the final attack lands only in sounds.
        String sound = "-";
        for (String line : hits.split("\n")) {
            if (line.startsWith("sound: ")) {
                sound = line.substring(7);
                sounds.add(sound);
            } else if (line.startsWith("attack: ")) {
                // Keeps the target name from "... -> name #id" and only the first word of the
                // sound, giving entries such as "Alex field_17265".
                attacks.add(line.replaceAll(".* -> (\\S+) #\\d+", "$1") + " " + sound.split(" ")[0]);
                sound = "-";
            }
        }
        fakeShown = lines(hits, "entity: Steve #4 at");
        assertEquals(3, fakeShown.size(), hits);
    }

    private static List<String> lines(String out, String prefix) {
        return out.lines().filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    void fogSetsColourDensityAndDistancesFromItsSettings() {
        // Frame 2 reflects start 8, end 64, density 0.3 and colour 0xFF336699: 0x33/255 = 0.2,
        // 0x66/255 = 0.4, 0x99/255 = 0.6.
        assertEquals("fog: color 0.557 0.267 0.678 density 0.450 env 4.00..42.00 render 4.00..42.00", fog.get(1));
        assertEquals("fog: color 0.200 0.400 0.600 density 0.300 env 8.00..64.00 render 8.00..64.00", fog.get(2));
    }

    @Test
    void brightMultipliesGammaAndLightAloneAppliesItsIntensityFactor() {
        // Stand-in gamma 0.5: Bright's 16 wins over Light; Light alone: intensity 1.2 gives 3, 0.2 gives at least 1.
        assertEquals("8.000", light.get(1).split(" ")[2]);
        // Each reported gamma is the base 0.5 times the factor: 16 gives 8.000, 3 gives 1.500, and
        // 1 gives 0.500.
        assertEquals("1.500", light.get(2).split(" ")[2]);
        assertEquals("0.500", light.get(3).split(" ")[2]);
    }

    @Test
    void lightBlendsSkyLightTowardTintByWarmth() {
        // White sky light toward the default tint FFE2B3 by half, then toward black by a quarter.
        assertTrue(light.get(1).endsWith("sky 1.000 0.943 0.851"), light.get(1));
        // Per channel the result is 1 - warmth × (1 - tint). So frame 1's green is 1 - 0.5 × (1 -
        // 0xE2/255) = 0.943, and frame 2's black tint at 0.25 gives 0.75.
        assertTrue(light.get(2).endsWith("sky 0.750 0.750 0.750"), light.get(2));
    }

    @Test
    void aspectRatioScalesProjectionAndLockFovReturnsOptionsFovPlusCompensation() {
        // Window 800x400 (aspect 2), FOV 90: x scale 0.5; ratio 1.777 scales it by 2 / 1.777, ratio 1 by 2, to the y scale.
        assertEquals("projection: xscale 0.5000 yscale 1.0000 fov 90.00", projection.get(0));
        // 0.5 × 2 / 1.777 ≈ 0.5627, using the module's ratio in frame 1.
        assertEquals("projection: xscale 0.5627 yscale 1.0000 fov 90.00", projection.get(1));
        // Sprinting widens the host's FOV to 103.5; Lock FOV returns 90 + 5 instead.
        assertEquals("projection: xscale 0.7883 yscale 0.7883 fov 103.50", projection.get(2));
        // Both scales are 1/tan(fov/2), with x equal to y at ratio 1: 103.5 gives 0.7883 and 95
        // gives 0.9163.
        assertEquals("projection: xscale 0.9163 yscale 0.9163 fov 95.00", projection.get(3));
    }

    @Test
    void endCrystalsSetFullBrightOutlineScaleSpinAndGlint() {
        // Age 11 spins 33 degrees; the glint pulse is 1 + 0.06 sin(age * speed * 0.15).
        assertEquals(String.format(java.util.Locale.ROOT, "crystal: light 15728880 outline 0x00000000 scale %.4f spin 33.00", 1 + 0.06 * Math.sin(11 * 0.15)), crystal.get(1));
        // Animation speed 2 doubles the spin to 66 degrees and the pulse phase to 11 × 2 × 0.15,
        // on top of scale 2. The outline set as 0x00FF0000 is reported with full alpha.
        assertEquals(String.format(java.util.Locale.ROOT, "crystal: light 15728880 outline 0xFFFF0000 scale %.4f spin 66.00", 2 * (1 + 0.06 * Math.sin(22 * 0.15))), crystal.get(2));
        // With glint off the pulse drops out, leaving the scale at exactly 2.
        assertEquals("crystal: light 15728880 outline 0xFFFF0000 scale 2.0000 spin 66.00", crystal.get(3));
    }

    @Test
    void handTweaksReplacesTheItemTransformAndCancelsTheStandInOwn() {
        assertEquals("hand: renders 1 own 1 at 0.560 -0.520 -0.720 rotation -0.0 0.0 -0.0 scale 1.000", hand.get(0));
        // Renders grows with each frame while own stays at 1 through frames 2 and 3, because hand
        // tweaks cancels the host's own transform.
        assertEquals("hand: renders 2 own 1 at 0.700 -0.400 -0.850 rotation -0.0 -13.0 8.0 scale 0.750", hand.get(1));
        // Swing 0.25 is the arc's peak: the swing angles (-55, 0, 90) add to the rotation in full.
        assertEquals("hand: renders 3 own 1 at 0.500 -0.400 -0.850 rotation -45.0 -13.0 98.0 scale 1.200", hand.get(2));
    }

    @Test
    void handShaderAloneKeepsTheBowDrawPose() {
        assertEquals("hand: renders 6 own 2 at 0.286 -0.335 -0.557 rotation -20.8 -8.2 -8.1 scale 1.019", hand.get(5));
    }

    @Test
    void eachModuleOffLeavesTheStandInAlone() {
        // Frames 1 and 5 bracket the runs with modules on, so any state left by a module after it
        // is turned off shows up as a difference.
        assertEquals(fog.get(0), fog.get(4));
        assertEquals("fog: color 0.620 0.765 1.000 density 1.000 env 0.00..192.00 render 172.80..192.00", fog.get(0));
        assertEquals(light.get(0), light.get(4));
        assertEquals("light: gamma 0.500 sky 1.000 1.000 1.000", light.get(0));
        assertEquals(projection.get(0), projection.get(4));
        assertEquals(crystal.get(0), crystal.get(4));
        assertEquals("crystal: light 15728640 outline 0x00000000 scale 1.0000 spin 33.00", crystal.get(0));
        // The hand line is not compared with frame 1 because the render counters keep rising; only
        // the transform matches frame 1.
        assertEquals("hand: renders 5 own 2 at 0.560 -0.520 -0.720 rotation -0.0 0.0 -0.0 scale 1.000", hand.get(4));
    }

    @Test
    void hitSoundsPlayTheChosenSoundFollowingOnlyPlayersSelfHitsAndTheRateLimit() {
        // Entries in attack order. The first attack comes before the module is on. The third
        // follows the second with no wait and gets no sound. After 150 ms gaps the crystal gets
        // the sound, and a self hit does not until self_hits is on; only_players then silences the
        // crystal. The last three entries are the fake-player attacks, each with the sound the
        // host played.
        assertEquals(List.of("Alex -", "Alex field_17265", "Alex -", "c1 field_17265", "Steve -", "Steve field_17265", "c1 -",
                "Steve field_15115", "Steve field_15150", "Steve field_15239"), attacks);
        String[] bell = sounds.get(0).split(" ");
        assertEquals("0.5", bell[1]);
        float pitch = Float.parseFloat(bell[2]);
        // Pitch is checked in a band from 1.45 up to 1.55 instead of for equality, so a small
        // spread around the configured 1.5 passes.
        assertTrue(pitch >= 1.45F && pitch < 1.55F, sounds.get(0));
    }

    @Test
    void attackOnTheFakePlayerSimulatesTheHitWithHitSoundsOff() {
        // A full-charge diamond sword takes 7 health and knocks the fake away from the attacker (along -z).
        assertTrue(fakeShown.get(0).contains(" velocity 0.00 0.00 -0.26 "), fakeShown.get(0));
        assertTrue(fakeShown.get(0).contains(" health 13.0 hurt 10 "), fakeShown.get(0));
        // Raised shield: a sword hit is blocked; an axe hit takes no health but disables the shield.
        assertTrue(fakeShown.get(1).contains(" health 13.0 hurt 0 using shield/offhand blocking true "), fakeShown.get(1));
        assertTrue(fakeShown.get(2).contains(" health 13.0 hurt 10 using none blocking false "), fakeShown.get(2));
    }
}

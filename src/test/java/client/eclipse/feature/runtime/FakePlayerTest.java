/*
 * One scripted session in @BeforeAll turns fake_player on, changes its settings, and moves and
 * edits around the player. It then changes the world and turns the module off. The output is
 * filtered into the `show #2` lines and the spawn and removal lines of entities #2 and above.
 * Tests read those shared lists, and field looks up a value by the word before it. The index given
 * to field is the show's position in the script, so adding a show shifts every later index.
 */
package client.eclipse.feature.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DriverRun;

/** The Fake Player module through the stand-in host; the fake player shares the local player's name and is #2. */
class FakePlayerTest {
    @TempDir
    static Path gameDir;
    /** The `show #2` lines, in script order. */
    private static List<String> shown;
    /** The spawn and removal lines of fake players (any entity but the local player #1). */
    private static List<String> fakes;

    @BeforeAll
    static void play() {
        String out = DriverRun.run("""
                world
                player Steve 0 64 0
                equip Steve mainhand diamond_sword
                look Steve 30 5
                set fake_player health 12
                set fake_player regeneration true
                set fake_player give_shield true
                set fake_player auto_shield true
                module fake_player on
                tick
                show #2
                look Steve 90 -20
                equip Steve mainhand diamond_axe
                equip Steve head diamond_helmet
                tick
                show #2
                set fake_player copy_rotation true
                set fake_player copy_inventory true
                tick
                show #2
                health #2 3
                show #2
                tick 20
                show #2
                move Steve 3 64 0
                tick
                show #2
                move Steve 6 64 0
                tick
                show #2
                move Steve 3 64 0
                block 1 65 0
                tick
                show #2
                move Steve 40 64 0
                tick
                tick
                world
                tick
                module fake_player off
                tick
                """, gameDir);
        List<String> lines = Arrays.asList(out.split("\n"));
        shown = lines.stream().filter(l -> l.startsWith("entity: Steve #2 at")).toList();
        fakes = lines.stream().filter(l -> l.matches("entity: (spawned|removed) Steve #[2-9].*")).toList();
        // The script has eight `show #2` commands; fewer lines means the fake was absent at some
        // point, and the whole output is reported.
        assertEquals(8, shown.size(), out);
    }

    /** The word after {@code key} in a `show` line. */
    private static String field(int show, String key) {
        List<String> words = Arrays.asList(shown.get(show).split(" "));
        // If the key is missing, indexOf gives -1 and this returns the first word of the line
        // instead of failing.
        return words.get(words.indexOf(key) + 1);
    }

    @Test
    void spawnsAsACopyOfThePlayerWhenTurnedOn() {
        assertEquals("entity: spawned Steve #2 at 0.00 64.00 0.00", fakes.get(0));
        assertEquals("12.0", field(0, "health"));
        assertEquals("diamond_sword", field(0, "mainhand"));
        assertEquals("30.0", field(0, "yaw"));
    }

    @Test
    void copiesRotationAndInventoryOnlyWhenThoseAreOn() {
        // Second show: copy_rotation and copy_inventory are still off. The head yaw stays 0 and
        // the held items are not re-copied, even though the player switched to an axe and a
        // helmet.
        assertEquals("0.0", field(1, "head-yaw"));
        assertEquals("diamond_sword", field(1, "mainhand"));
        assertEquals("empty", field(1, "head"));
        assertEquals("90.0", field(2, "head-yaw"));
        assertEquals("90.0", field(2, "body-yaw"));
        assertEquals("-20.0", field(2, "pitch"));
        assertEquals("diamond_axe", field(2, "mainhand"));
        assertEquals("diamond_helmet", field(2, "head"));
    }

    @Test
    void regeneratesToTheHealthSettingWithinTwentyTicks() {
        // Health is set to 3 directly, then twenty ticks of regeneration bring it back to the
        // configured 12.
        assertEquals("3.0", field(3, "health"));
        assertEquals("12.0", field(4, "health"));
    }

    @Test
    void getsAShieldAndBlocksOnlyWhileThePlayerIsNearAndInSight() {
        assertEquals("shield", field(0, "offhand"));
        assertEquals("true", field(0, "blocking"));
        assertEquals("shield/offhand", field(5, "using"));
        assertEquals("true", field(5, "blocking"));
        // Show 6 has the player 6 blocks away, and show 7 puts a block at 1 65 0 between the two.
        // Neither keeps the shield raised.
        assertEquals("false", field(6, "blocking"));
        assertEquals("false", field(7, "blocking"));
    }

    @Test
    void despawnsPastTheRangeOnAWorldChangeAndWhenTurnedOff() {
        // Three lifetimes: #2 goes when the player moves 40 away, #3 spawns there and goes on the
        // world change, and #4 spawns in the new world and goes when the module is turned off.
        assertEquals(List.of("entity: spawned Steve #2 at 0.00 64.00 0.00", "entity: removed Steve #2",
                "entity: spawned Steve #3 at 40.00 64.00 0.00", "entity: removed Steve #3",
                "entity: spawned Steve #4 at 40.00 64.00 0.00", "entity: removed Steve #4"), fakes);
    }
}

/*
 * Checks which game mode the detector reports from the local player's armour and inventory. Each
 * test adds items one at a time, so the expected mode changes as the kit grows. newPlayer gives
 * each test a fresh player on the shared client and resets the slot cursor. wear fills the four
 * armour slots in ARMOR order, and give fills inventory slots from 0 upward. The asserts show a
 * more specific kit winning once all its items are present, and null for mixed armour or no
 * player.
 */
package client.mcpvp_stats.stats;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ModeDetectorTest {
    private static final class_1792[] DIAMOND = {class_1802.field_8805, class_1802.field_8058, class_1802.field_8348, class_1802.field_8285};
    private static final class_1792[] NETHERITE = {class_1802.field_22027, class_1802.field_22028, class_1802.field_22029, class_1802.field_22030};
    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
    private class_310 client;
    /**
     * This is the next inventory slot give writes to. It is reset per test, so a kit starts at
     * slot 0 and never overwrites its own items.
     */
    private int nextSlot;

    @BeforeEach
    void newPlayer() {
        // The stand-in client opens a window, so one is shared by every test in the run.
        this.client = class_310.method_1551() != null ? class_310.method_1551() : new class_310(new File(System.getProperty("java.io.tmpdir"), "mcpvp-test-client-" + ProcessHandle.current().pid()));
        // Each test gets a new player, so armour and items never carry over, even though the
        // client is shared.
        this.client.field_1724 = new class_746(new class_638(), new GameProfile(UUID.randomUUID(), "Steve"));
        this.nextSlot = 0;
    }

    private void wear(class_1792[] set) {
        // Pairs ARMOR[i] with set[i], so both arrays must list the four pieces in the same slot
        // order.
        for (int i = 0; i < 4; i++) this.client.field_1724.method_5673(ARMOR[i], new class_1799(set[i]));
    }

    private void give(class_1792 item, int count) {
        this.client.field_1724.method_31548().setStack(this.nextSlot++, new class_1799(item, count));
    }

    private GameMode detect() {
        return ModeDetector.detect(this.client);
    }

    @Test
    void netheriteKitsAreVanillaWithCrystalsThenNetheriteOpThenSmp() {
        wear(NETHERITE);
        give(class_1802.field_22022, 1);
        give(class_1802.field_22022, 1);
        give(class_1802.field_22025, 1);
        give(class_1802.field_8288, 1);
        give(class_1802.field_8463, 64);
        give(class_1802.field_8634, 16);
        assertEquals(GameMode.SMP, detect());
        // Six copies turn the SMP result into NETHERITE_OP. It stays there after the next stack,
        // and only the last addition makes it VANILLA.
        for (int i = 0; i < 6; i++) give(class_1802.field_8436, 1);
        assertEquals(GameMode.NETHERITE_OP, detect());
        give(class_1802.field_8281, 64);
        assertEquals(GameMode.NETHERITE_OP, detect());
        give(class_1802.field_8801, 16);
        assertEquals(GameMode.VANILLA, detect());
    }

    @Test
    void diamondKitsAreMaceThenUhcThenAxeThenPotThenSword() {
        wear(DIAMOND);
        give(class_1802.field_8802, 1);
        assertEquals(GameMode.SWORD, detect());
        for (int i = 0; i < 6; i++) give(class_1802.field_8436, 1);
        assertEquals(GameMode.POT, detect());
        give(class_1802.field_8288, 1);
        // A totem rules Pot out; Sword still fits.
        assertEquals(GameMode.SWORD, detect());
        give(class_1802.field_8556, 1);
        give(class_1802.field_8102, 1);
        give(class_1802.field_8399, 1);
        assertEquals(GameMode.AXE, detect());
        give(class_1802.field_8705, 1);
        give(class_1802.field_8187, 1);
        give(class_1802.field_8786, 8);
        give(class_1802.field_42687, 64);
        assertEquals(GameMode.UHC, detect());
        give(class_1802.field_49814, 1);
        give(class_1802.field_8833, 1);
        // These two items leave the result at UHC; only the following stack moves it to MACE.
        assertEquals(GameMode.UHC, detect());
        give(class_1802.field_49098, 16);
        assertEquals(GameMode.MACE, detect());
    }

    @Test
    void mixedArmourOrNoPlayerMatchesNothing() {
        wear(DIAMOND);
        // Swapping one piece for a NETHERITE item leaves a set that fits no kit. Nothing matches,
        // even with the item that alone gave SWORD in the diamond test.
        this.client.field_1724.method_5673(class_1304.field_6169, new class_1799(class_1802.field_22027));
        give(class_1802.field_8802, 1);
        assertNull(detect());
        this.client.field_1724 = null;
        assertNull(detect());
    }
}

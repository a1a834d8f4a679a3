/*
 * Maintains at most one client-only copy of the local player while the fake_player module is
 * enabled, driven by in-world tick events. Each tick, applyFakePlayer either updates the existing
 * copy (rotation, equipment, health refill, shield state, distance check) or, when there is no
 * live copy in the current world, discards any old one and spawns a new one from the player, with
 * a random profile id and the player's name. The copy is dropped whenever the module, player or
 * world is missing or the module is off. Settings come from the module's properties by normalized
 * id, with defaults when absent.
 */
package client.eclipse.feature.runtime;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.game.InWorldTickEvent;
import client.eclipse.event.subscriber.IEventSubscriber;
import client.eclipse.event.subscriber.Subscribe;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.repository.ModuleRepository;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;
import net.minecraft.class_310;

/**
 * Drives the client-side world features, such as the local fake player.
 */
public final class WorldRuntime implements IEventSubscriber {
    private final ModuleRepository moduleRepository;
    /**
     * The spawned copy, or null when none exists. Only applyFakePlayer assigns it, and
     * despawnFakePlayer clears it.
     */
    private LocalFakePlayerEntity fakePlayer;
    /**
     * Counts in-world ticks so that regeneration runs on every twentieth tick.
     */
    private int tickCounter;

    public WorldRuntime(ModuleRepository moduleRepository) {
        this.moduleRepository = moduleRepository;
        EventDispatcher.subscribe(this);
    }

    @Subscribe
    public void onInWorldTick(InWorldTickEvent event) {
        tickCounter++;
        applyFakePlayer(event);
    }

    private void applyFakePlayer(InWorldTickEvent event) {
        class_310 mc = event.client();
        Module fakePlayerModule = getModule("fake_player");

        if (fakePlayerModule == null || mc.field_1724 == null || mc.field_1687 == null) {
            despawnFakePlayer();
            return;
        }

        if (!fakePlayerModule.isEnabled()) {
            despawnFakePlayer();
            return;
        }

        // The copy is reused only if it is alive and belongs to the current world. After a world
        // change it fails this test and is respawned below.
        if (fakePlayer != null && fakePlayer.method_5805() && fakePlayer.method_73183() == mc.field_1687) {
            if (getBoolean(fakePlayerModule, "copy_rotation", false)) {
                fakePlayer.method_5847(mc.field_1724.method_5791());
                fakePlayer.method_5636(mc.field_1724.method_73188());
                fakePlayer.method_36457(mc.field_1724.method_36455());
            }

            if (getBoolean(fakePlayerModule, "copy_inventory", false)) {
                copyPlayerEquipment(mc.field_1724, fakePlayer);
            }

            // Health is set back to the configured value rather than increased, on each tick whose
            // count is a multiple of 20.
            if (getBoolean(fakePlayerModule, "regeneration", false) && tickCounter % 20 == 0) {
                fakePlayer.method_6033((float) getNumber(fakePlayerModule, "health", 20.0D));
            }

            applyFakePlayerShield(mc, fakePlayerModule);

            double despawnRange = getNumber(fakePlayerModule, "despawn_range", 32.0D);
            // The distance is compared with the squared range. With the default 32, the copy is
            // removed past 1024; the next tick finds no copy and spawns a new one from the player.
            if (mc.field_1724.method_5858(fakePlayer) > despawnRange * despawnRange) {
                despawnFakePlayer();
            }
            return;
        }

        // Clears a dead copy, or one from a previous world, before spawning its replacement.
        despawnFakePlayer();

        // A random UUID keeps the copy's profile distinct from the player's while reusing the
        // player's displayed name.
        fakePlayer = new LocalFakePlayerEntity(
                mc.field_1687,
                new GameProfile(UUID.randomUUID(), mc.field_1724.method_5477().getString())
        );

        fakePlayer.method_5719(mc.field_1724);
        fakePlayer.method_6033((float) getNumber(fakePlayerModule, "health", 20.0D));

        copyPlayerEquipment(mc.field_1724, fakePlayer);
        applyFakePlayerShield(mc, fakePlayerModule);

        // The copy is added last, so it is already set up when it enters the world. Errors here
        // are ignored, and the field keeps the copy either way.
        try {
            mc.field_1687.method_53875(fakePlayer);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing when there is no copy. Errors from removal are ignored, and the field is nulled
     * regardless.
     */
    private void despawnFakePlayer() {
        if (fakePlayer != null) {
            try {
                fakePlayer.method_31472();
            } catch (Throwable ignored) {
            }
            fakePlayer = null;
        }
    }

    /**
     * Runs both at spawn and on each update tick. give_shield adds a shield only when neither hand
     * already holds one, so a copied shield is kept. auto_shield raises the shield only when the
     * player is within shield_range, the player can see the copy and getUsableShieldHand finds a
     * hand; in every other case blocking is cleared.
     */
    private void applyFakePlayerShield(class_310 mc, Module fakePlayerModule) {
        if (fakePlayer == null || mc.field_1724 == null) return;

        if (getBoolean(fakePlayerModule, "give_shield", false)) {
            class_1799 offhand = fakePlayer.method_6079();
            class_1799 mainHand = fakePlayer.method_6047();

            boolean hasShieldEquipped =
                    offhand.method_7909() instanceof class_1819 ||
                            mainHand.method_7909() instanceof class_1819;

            if (!hasShieldEquipped) {
                fakePlayer.method_5673(class_1304.field_6171, class_1802.field_8255.method_7854());
            }
        }

        if (!getBoolean(fakePlayerModule, "auto_shield", false)) {
            fakePlayer.setShieldBlocking(null, false);
            return;
        }

        double shieldRange = getNumber(fakePlayerModule, "shield_range", 4.5D);
        // The range check is inclusive: with the default 4.5, the player counts as nearby up to a
        // squared distance of 20.25.
        boolean playerNearby = mc.field_1724.method_5858(fakePlayer) <= shieldRange * shieldRange;
        boolean canSee = mc.field_1724.method_6057(fakePlayer);
        class_1268 shieldHand = getUsableShieldHand(fakePlayer);
        if (shieldHand != null && playerNearby && canSee) {
            fakePlayer.setShieldBlocking(shieldHand, true);
            fakePlayer.method_5728(false);
        } else {
            fakePlayer.setShieldBlocking(null, false);
        }
    }

    /**
     * Checks the offhand stack before the main-hand stack. A hand qualifies when its stack is
     * non-empty, holds a class_1819 item and is not flagged by the player's method_7357 check.
     * Null means neither hand qualifies, and setShieldBlocking treats that as not blocking.
     */
    private static class_1268 getUsableShieldHand(class_1657 player) {
        class_1799 offhand = player.method_6079();
        if (!offhand.method_7960() && offhand.method_7909() instanceof class_1819
                && !player.method_7357().method_7904(offhand)) {
            return class_1268.field_5810;
        }

        class_1799 mainHand = player.method_6047();
        if (!mainHand.method_7960() && mainHand.method_7909() instanceof class_1819
                && !player.method_7357().method_7904(mainHand)) {
            return class_1268.field_5808;
        }

        return null;
    }

    /**
     * Sets each equipment slot of the target from the source's stack in the same slot. Null stacks
     * are skipped, and any error ends the loop silently, leaving the slots already set in place.
     */
    private static void copyPlayerEquipment(class_1657 source, LocalFakePlayerEntity target) {
        try {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = source.method_6118(slot);
                if (stack != null) target.method_5673(slot, stack.method_7972());
            }
        } catch (Throwable ignored) {
        }
    }

    private Module getModule(String id) {
        try {
            return moduleRepository.getModule(id);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean getBoolean(Module module, String propertyId, boolean fallback) {
        Object value = getPropertyValue(module, propertyId);
        return (value instanceof Boolean b) ? b : fallback;
    }

    private static double getNumber(Module module, String propertyId, double fallback) {
        Object value = getPropertyValue(module, propertyId);
        return (value instanceof Number n) ? n.doubleValue() : fallback;
    }

    /**
     * The first property whose normalized id matches supplies the value; otherwise null is
     * returned, which makes the typed getters use their fallback.
     */
    private static Object getPropertyValue(Module module, String propertyId) {
        String target = normalize(propertyId);

        for (Property<?> property : module.getPropertyList()) {
            if (normalize(property.getId()).equals(target)) {
                return property.getValue();
            }
        }

        return null;
    }

    private static String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
    }
}

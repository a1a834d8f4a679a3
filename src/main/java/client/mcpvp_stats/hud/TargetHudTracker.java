package client.mcpvp_stats.hud;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Follows the player under the crosshair and counts the hits traded with it, for TargetHudOverlay.
 * A hit is a rise in hurt time (field_6235): on the target it counts as landed, on the local
 * player as taken.
 */
public final class TargetHudTracker {
    /** Ticks the target is kept after the crosshair leaves it: 2 s at 20 ticks per second. */
    private static final int HOLD_TICKS = 40;
    /** Squared distance beyond which the target is dropped (64 blocks). */
    private static final double MAX_DIST_SQ = 64.0 * 64.0;

    private class_1657 target;
    private int ticksSinceAimed;
    private int lastTargetHurt;
    private int lastSelfHurt;
    private int combo;
    private int landed;
    private int taken;

    public void tick(class_310 client) {
        // Disconnected or between worlds: nothing to follow.
        if (client.field_1687 == null || client.field_1724 == null) {
            // The counters reset along with the target, and the self baseline restarts at zero.
            drop();
            lastSelfHurt = 0;
            return;
        }
        class_1297 aimed = client.field_1692;
        // Only a living player other than the local one can become the target.
        if (aimed instanceof class_1657 p && p != client.field_1724 && p.method_5805()) {
            // Aiming at another player switches to it; the counters belong to one target only.
            if (p != target) {
                drop();
                target = p;
                // The first sight sets the baseline, so a hurt time already running is no hit.
                lastTargetHurt = p.field_6235;
            }
            ticksSinceAimed = 0;
        } else if (target != null) {
            // Counts only while a target is held; aiming at anything else counts as looking away.
            ticksSinceAimed++;
        }
        if (target != null && (!target.method_5805() || ticksSinceAimed > HOLD_TICKS
                || client.field_1724.method_5858(target) > MAX_DIST_SQ)) {
            drop();
        }

        int selfHurt = client.field_1724.field_6235;
        if (target != null) {
            // Only a rise counts as a new hit; an equal or falling value is the same hit fading.
            int hurt = target.field_6235;
            if (hurt > lastTargetHurt) {
                landed++;
                combo++;
            }
            lastTargetHurt = hurt;
            // A hit taken only counts while a target is held, and it breaks the combo but keeps
            // landed.
            if (selfHurt > lastSelfHurt) {
                taken++;
                combo = 0;
            }
        }
        // Updated even with no target, so a hit taken while nobody is held is never counted later.
        lastSelfHurt = selfHurt;
    }

    private void drop() {
        target = null;
        combo = 0;
        landed = 0;
        taken = 0;
    }

    /** The followed player, or null. */
    public class_1657 target() {
        return target;
    }

    /** Hits landed since the last hit taken. */
    public int combo() {
        return combo;
    }

    /** Hits landed minus hits taken while this target is held; may be negative. */
    public int hitDiff() {
        // Example: 5 landed and 3 taken gives +2.
        return landed - taken;
    }
}

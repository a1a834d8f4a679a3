/*
 * Reruns detection at most every 11th tick, since ten calls count down after each run. It clears
 * the mode off the server that McpvpServerUtil accepts, and returns true only when detection ran.
 */
package client.mcpvp_stats.stats;

import client.mcpvp_stats.util.McpvpServerUtil;

import net.minecraft.class_310;

public final class ModeDetectionTracker {
    private int cooldownTicks;

    public boolean tick(class_310 client, StatsManager stats) {
        if (cooldownTicks > 0) {
            cooldownTicks--;
            return false;
        }
        cooldownTicks = 10;

        if (!McpvpServerUtil.isOnMcpvpClub(client)) {
            stats.setDetectedMode(null);
            return false;
        }

        GameMode detected = ModeDetector.detect(client);
        stats.setDetectedMode(detected);
        return true;
    }
}

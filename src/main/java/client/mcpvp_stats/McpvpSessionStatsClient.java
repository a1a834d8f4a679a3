/*
 * Builds every piece of the mod once at client start and wires it to Fabric events, so all later
 * work happens in callbacks. One ModConfigStore is passed to the stats, HUD, hitbox and playtime
 * objects, and they all share it. Each client tick advances playtime, mode detection and the
 * target tracker, and opens the GUI on key presses. Each game chat message seen on the MCPVP
 * server is parsed for a sword round or match result. An accepted result is applied to the active
 * mode and saved. A client command resets session or lifetime stats, and stats are also saved when
 * the client stops.
 */
package client.mcpvp_stats;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import client.mcpvp_stats.gui.ClickGuiScreen;
import client.mcpvp_stats.hud.HudOverlay;
import client.mcpvp_stats.hud.HudOverlayController;
import client.mcpvp_stats.hud.TargetHudOverlay;
import client.mcpvp_stats.hud.TargetHudTracker;
import client.mcpvp_stats.modules.hitbox.HitboxRenderer;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.stats.MatchMessageParser;
import client.mcpvp_stats.stats.MatchResult;
import client.mcpvp_stats.stats.ModeDetectionTracker;
import client.mcpvp_stats.stats.PlaytimeTracker;
import client.mcpvp_stats.stats.RoundResult;
import client.mcpvp_stats.stats.StatsManager;
import client.mcpvp_stats.util.McpvpServerUtil;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class McpvpSessionStatsClient implements ClientModInitializer {
    public static final String MOD_ID = "mcpvp-session-stats";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        ModConfigStore configStore = new ModConfigStore(MOD_ID);
        StatsManager statsManager = new StatsManager(configStore);
        HudOverlay overlay = new HudOverlay(statsManager, configStore);
        TargetHudTracker targetTracker = new TargetHudTracker();
        TargetHudOverlay targetOverlay = new TargetHudOverlay(targetTracker, configStore);
        HudOverlayController overlayController = new HudOverlayController(overlay, targetOverlay, configStore);
        HitboxRenderer hitbox = new HitboxRenderer(configStore);
        PlaytimeTracker playtime = new PlaytimeTracker(configStore);
        ModeDetectionTracker modeDetection = new ModeDetectionTracker();
        // Stats are loaded before any handler below is registered, so no callback can run against
        // unloaded data.
        statsManager.load();
        EclipseIntegration.init();

        // This handler is registered before the two overlays, so within a frame the controller's
        // frame call runs before either overlay draws.
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> overlayController.frame(class_310.method_1551()));
        HudRenderCallback.EVENT.register(overlay);
        HudRenderCallback.EVENT.register(targetOverlay);
        WorldRenderEvents.AFTER_ENTITIES.register(hitbox::render);

        class_304 openGui = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.mcpvp_session_stats.open_gui",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_PERIOD,
                class_304.class_11900.field_62556
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Stats are saved only on ticks where playtime.tick returns true, not on every tick.
            if (playtime.tick(client)) {
                statsManager.save();
            }
            modeDetection.tick(client, statsManager);

            targetTracker.tick(client);
            // The check repeats until method_1436 reports no further press, so every press queued
            // since the last tick opens the screen.
            while (openGui.method_1436()) {
                client.method_1507(new ClickGuiScreen(client.field_1755, statsManager, configStore));
            }
        });

        // Track round results + detect match end.
        ClientReceiveMessageEvents.GAME.register((message, overlayMsg) -> {
            class_310 client = class_310.method_1551();
            // Messages received while not on the MCPVP server are ignored entirely.
            if (!McpvpServerUtil.isOnMcpvpClub(client)) return;

            GameMode mode = statsManager.activeMode();
            String localName = client.method_1548().method_1676();

            RoundResult round = MatchMessageParser.tryParseSwordRoundResult(message, localName);
            MatchResult match = MatchMessageParser.tryParseSwordMatchResult(message, localName);
            // Messages that parse as neither result return here, so they never reach
            // shouldProcessMessage.
            if (round == null && match == null) return;

            // The message's full plain text serves as the key that shouldProcessMessage judges; if
            // it declines, the message is dropped before anything is applied or saved.
            String fingerprint = message.getString();
            if (!statsManager.shouldProcessMessage(fingerprint)) return;

            if (round != null) {
                statsManager.applyRoundResult(mode, round);
                ModConfig cfg = configStore.get();
                if (cfg.autoGgEnabled) {
                    // A null auto-GG message counts as empty, and a message that is empty after
                    // trimming sends nothing.
                    String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage.trim();
                    // The message is sent only when method_1562 returns non-null.
                    if (!msg.isEmpty() && client.method_1562() != null) {
                        client.method_1562().method_45729(msg);
                    }
                }
            }
            // One message may yield both results; the round is applied first, then the match,
            // against the same mode read before parsing.
            if (match != null) statsManager.applyMatchResult(mode, match);
            // Every accepted message is saved at once.
            statsManager.save();
        });

        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> statsManager.save());

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Registers "/mcpvpstats reset session" and "/mcpvpstats reset lifetime"; each resets,
            // saves and confirms in chat, and returns 1 as Brigadier's success count.
            dispatcher.register(ClientCommandManager.literal("mcpvpstats")
                    .then(ClientCommandManager.literal("reset")
                            .then(ClientCommandManager.literal("session").executes(ctx -> {
                                statsManager.resetSession();
                                statsManager.save();
                                ctx.getSource().sendFeedback(class_2561.method_43470("MCPVP stats: reset session stats."));
                                return 1;
                            }))
                            .then(ClientCommandManager.literal("lifetime").executes(ctx -> {
                                statsManager.resetLifetime();
                                statsManager.save();
                                ctx.getSource().sendFeedback(class_2561.method_43470("MCPVP stats: reset lifetime stats."));
                                return 1;
                            }))
                    )
            );
        });

        LOGGER.info("Initialized.");
    }
}

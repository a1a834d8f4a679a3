/*
 * Keeps a Discord rich presence activity in step with the discord_rpc module, driven by client
 * tick events. The constructor registers the instance with the event dispatcher; each tick,
 * applyDiscordRpc then connects lazily, throttles pushes to a configurable interval, builds a
 * state line from the current connection and the enabled module count, and sends it. Settings are
 * read by scanning the module's property list with ids compared case-, underscore- and
 * space-insensitively, and a default is used when a property is missing or holds the wrong type.
 */
package client.eclipse.feature.runtime;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.game.ClientTickEvent;
import client.eclipse.event.subscriber.IEventSubscriber;
import client.eclipse.event.subscriber.Subscribe;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.eclipse.util.DiscordIPCClient;

import java.util.Locale;

/**
 * Drives Discord rich presence from the discord_rpc module.
 */
public final class MiscRuntime implements IEventSubscriber {
    private final ModuleRepository moduleRepository;

    private final DiscordIPCClient discordIPC = new DiscordIPCClient();
    /**
     * Epoch milliseconds at which the current presence session began; zero means no session. It is
     * reset to zero on disable, so re-enabling starts a fresh elapsed timer.
     */
    private long rpcSessionStart;
    /**
     * Epoch milliseconds of the last activity push, used for throttling; zero means nothing has
     * been pushed yet.
     */
    private long lastRpcUpdate;
    /**
     * Set on each push so that turning the module off clears and disconnects only on the first
     * disabled tick after a push.
     */
    private boolean rpcWasEnabled;

    public MiscRuntime(ModuleRepository moduleRepository) {
        this.moduleRepository = moduleRepository;
        EventDispatcher.subscribe(this);
    }

    @Subscribe
    public void onClientTick(ClientTickEvent event) {
        applyDiscordRpc(event);
    }

    private void applyDiscordRpc(ClientTickEvent event) {
        Module rpc = getModule("discord_rpc");
        if (rpc == null || event.client() == null) return;

        // While disabled, the clear and disconnect run once; later disabled ticks just return.
        if (!rpc.isEnabled()) {
            if (rpcWasEnabled) {
                discordIPC.clearActivity();
                discordIPC.disconnect();
                rpcWasEnabled = false;
                rpcSessionStart = 0;
            }
            return;
        }

        // Connecting is retried on every tick while unconnected, and nothing is sent until a
        // connection succeeds.
        if (!discordIPC.isConnected()) {
            discordIPC.connect();
            if (!discordIPC.isConnected()) return;
        }

        // Whole seconds, at least 2. A setting of 1.5 truncates to 1 and is raised to 2; a missing
        // or non-numeric setting gives 7.
        int intervalSeconds = Math.max(2, (int) getNumber(rpc, "update_interval", 7.0D));
        long now = System.currentTimeMillis();
        // With a 7 second interval, a push at 10000 ms blocks further pushes until 17000 ms.
        if (lastRpcUpdate != 0 && now - lastRpcUpdate < intervalSeconds * 1000L) return;

        lastRpcUpdate = now;
        rpcWasEnabled = true;

        if (rpcSessionStart == 0) rpcSessionStart = now;

        String details = "Eclipse Client";
        String state;
        if (getBoolean(rpc, "show_server", true)) {
            if (event.client().method_1542()) {
                state = "Playing Singleplayer";
            } else if (event.client().method_1558() != null) {
                state = "Playing on " + event.client().method_1558().field_3761;
            } else {
                state = "In Menus";
            }
        } else {
            state = "Playing Minecraft";
        }

        if (getBoolean(rpc, "show_module_count", true)) {
            int enabledCount = (int) moduleRepository.getModules().stream().filter(Module::isEnabled).count();
            state += " | " + enabledCount + " modules";
        }

        // Zero is passed as the start timestamp when session time is turned off.
        long startTimestamp = getBoolean(rpc, "use_session_time", true) ? rpcSessionStart : 0;
        String image = getEnumName(rpc, "image", "ECLIPSE").toLowerCase(Locale.ROOT);
        discordIPC.setActivity(details, state, startTimestamp, image, "Eclipse Client v1.21.11");
    }

    private Module getModule(String id) {
        try {
            return moduleRepository.getModule(id);
        } catch (Exception ignored) {
            return null;
        }
    }

    private boolean getBoolean(Module module, String propertyId, boolean fallback) {
        Object value = getPropertyValue(module, propertyId);
        return (value instanceof Boolean b) ? b : fallback;
    }

    private double getNumber(Module module, String propertyId, double fallback) {
        Object value = getPropertyValue(module, propertyId);
        return (value instanceof Number n) ? n.doubleValue() : fallback;
    }

    private String getEnumName(Module module, String propertyId, String fallback) {
        Object value = getPropertyValue(module, propertyId);
        return (value instanceof Enum<?> e) ? e.name() : fallback;
    }

    /**
     * Linear scan in which the first property whose normalized id matches wins. Null is returned
     * when none matches or the value is null, so the typed getters above fall back.
     */
    private Object getPropertyValue(Module module, String propertyId) {
        String target = normalize(propertyId);
        for (Property<?> property : module.getPropertyList()) {
            if (normalize(property.getId()).equals(target)) return property.getValue();
        }
        return null;
    }

    /**
     * Maps "Update Interval" and "update_interval" alike to "updateinterval"; a null id is mapped
     * so the equals comparison cannot throw.
     */
    private String normalize(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
    }
}

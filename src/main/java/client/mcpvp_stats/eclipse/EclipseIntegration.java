/*
 * Starts the Eclipse module system once and bridges Fabric events into it. init builds the
 * repository, registers it with EclipseMainClient, loads module config and constructs the three
 * runtimes. Every end tick then dispatches a ClientTickEvent, plus an InWorldTickEvent when the
 * world fields are set. Module config is saved on shutdown and on demand.
 */
package client.mcpvp_stats.eclipse;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.config.ConfigManager;
import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.game.ClientTickEvent;
import client.eclipse.event.impl.game.InWorldTickEvent;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.eclipse.feature.runtime.MiscRuntime;
import client.eclipse.feature.runtime.RenderRuntime;
import client.eclipse.feature.runtime.WorldRuntime;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class EclipseIntegration {
    private static ModuleRepository repository;

    private EclipseIntegration() {}

    /**
     * Returns null until init has run.
     */
    public static ModuleRepository repo() { return repository; }

    public static void save() {
        // Does nothing before init.
        if (repository != null) ConfigManager.save(repository);
    }

    public static void init() {
        // A repeat call returns here, so listeners are never registered twice.
        if (repository != null) return;
        repository = EclipseModuleCatalog.createRepository();
        EclipseMainClient.setInstance();
        EclipseMainClient.getInstance().setModuleRepository(repository);
        // Loading runs after the repository is attached to the main client instance.
        ConfigManager.load(repository);
        // The runtimes are constructed with the repository, and no reference to them is kept here.
        new WorldRuntime(repository);
        new RenderRuntime(repository);
        new MiscRuntime(repository);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            EventDispatcher.dispatch(new ClientTickEvent(client));
            if (client.field_1687 != null && client.field_1724 != null) {
                // The in-world event fires only when both field_1687 and field_1724 are non-null,
                // on the same tick as the general event.
                EventDispatcher.dispatch(new InWorldTickEvent(client));
            }
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ConfigManager.save(repository));
    }
}

package client.eclipse.event.impl.client;

import client.eclipse.event.EventCancellable;
import client.eclipse.feature.module.Module;

/**
 * Event fired whenever a module's toggle status changes (either being enabled or disabled).
 */
public final class ModuleToggleEvent extends EventCancellable {
    /**
     * Both fields are fixed at construction, so one event describes exactly one transition.
     */
    private final Module module;
    private final boolean enabled;

    /**
     * Constructs the module toggle event.
     *
     * @param module  The module that changed toggle state
     * @param enabled Whether the module has been enabled
     */
    public ModuleToggleEvent(Module module, boolean enabled) {
        this.module = module;
        // The event is cancellable, so listeners may veto the transition described here.
        this.enabled = enabled;
    }

    /**
     * Gets the module that changed toggle state.
     *
     * @return Toggled module
     */
    public Module getModule() {
        return this.module;
    }

    /**
     * Gets whether the module has been enabled.
     *
     * @return {@code true} if the module has been enabled. Otherwise, it has been disabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}

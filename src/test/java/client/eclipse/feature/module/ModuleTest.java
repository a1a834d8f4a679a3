/*
 * Drives a FeatureModule through its toggle paths while the test instance itself listens for
 * ModuleToggleEvent. For each event about this module it records whether the module's state
 * already equals the event's state, and it cancels the event while veto is set.
 */
package client.eclipse.feature.module;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.client.ModuleToggleEvent;
import client.eclipse.event.subscriber.Subscribe;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModuleTest {
    private final FeatureModule module = new FeatureModule("Test Module", "", ModuleCategory.CLIENT, "Misc", null);
    private final List<Boolean> seen = new ArrayList<>();
    private boolean veto;

    @Subscribe
    public void onToggle(ModuleToggleEvent event) {
        if (event.getModule() != this.module) return;
        // Listeners see the transition already applied.
        this.seen.add(event.getModule().isEnabled() == event.isEnabled());
        if (this.veto) event.setCancelled();
    }

    @Test
    void toggleSendsAnEventAndACancelledToggleLeavesTheModuleAsItWas() {
        EventDispatcher.subscribe(this);
        // The id is derived from the display name: "Test Module" gives "test_module".
        assertEquals("test_module", this.module.getId());
        // A binding interaction turns the disabled module on and produces the first recorded
        // event.
        this.module.onBindingInteraction();
        assertTrue(this.module.isEnabled());
        this.veto = true;
        // The vetoed toggle still fires an event, giving the second entry, but cancelling it
        // leaves the module enabled.
        this.module.toggle();
        assertTrue(this.module.isEnabled());
        this.module.setEnabled(true);
        // Setting the current state again sends nothing.
        assertEquals(List.of(true, true), this.seen);
        this.veto = false;
        this.module.toggle();
        assertFalse(this.module.isEnabled());
    }
}

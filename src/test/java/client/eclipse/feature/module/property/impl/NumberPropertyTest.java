/*
 * Checks that NumberProperty keeps values within its minimum and maximum and fires a
 * PropertyUpdateEvent on every set. The test instance subscribes to the dispatcher and records the
 * value after each update to the watched property.
 */
package client.eclipse.feature.module.property.impl;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.client.PropertyUpdateEvent;
import client.eclipse.event.subscriber.Subscribe;
import client.eclipse.feature.module.property.Property;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NumberPropertyTest {
    private final List<Object> updates = new ArrayList<>();
    private Property<?> watched;

    @Subscribe
    public void onUpdate(PropertyUpdateEvent event) {
        if (event.getProperty() == this.watched) this.updates.add(event.getProperty().getValue());
    }

    @Test
    void valuesAreClampedToTheBoundsAndEachSetIsAnnounced() {
        EventDispatcher.subscribe(this);
        NumberProperty p = new NumberProperty("Ratio", 1.5, 0.5, 3.0, 0.001);
        this.watched = p;
        p.setValue(9.0);
        p.setValue(-1.0);
        // Null still fires an update; the recorded 0.5 equals both the previous value and the
        // minimum.
        p.setValue((Double) null);
        p.setValue(2.25);
        assertEquals(List.of(3.0, 0.5, 0.5, 2.25), this.updates);
        // The constructor clamps too: a default of 7 with bounds 0 to 5 reads back as 5.
        assertEquals(5.0, new NumberProperty("Out", 7.0, 0.0, 5.0, 1.0).getValue());
    }
}

package client.eclipse.event.impl.client;

import client.eclipse.feature.module.property.Property;

/**
 * Event fired whenever a property gets changed.
 */
public final class PropertyUpdateEvent {
    /**
     * Holds the property itself rather than a copy of its value, so reads see its current state.
     */
    private final Property<?> property;

    /**
     * Constructs the property update event.
     *
     * @param property The property that changed
     */
    public PropertyUpdateEvent(Property<?> property) {
        // This event cannot be cancelled, so it reports a change already applied.
        this.property = property;
    }

    /**
     * Gets the property that changed.
     *
     * @return {@link Property}
     */
    public Property<?> getProperty() {
        return this.property;
    }
}

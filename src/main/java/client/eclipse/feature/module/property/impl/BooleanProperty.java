package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} that is either on or off.
 */
public final class BooleanProperty extends Property<Boolean> {

    /**
     * Constructs a boolean property.
     *
     * @param name         Name of the property
     * @param defaultValue Default state
     */
    public BooleanProperty(String name, boolean defaultValue) {
        super(name);
        // The default goes through setValue, so constructing this property already sends a
        // PropertyUpdateEvent.
        this.setValue(defaultValue);
    }
}

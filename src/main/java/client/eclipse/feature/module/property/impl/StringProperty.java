package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} represented by a mutable string.
 */
public final class StringProperty extends Property<String> {

    /**
     * Constructs a string property.
     *
     * @param name         Name of the string property
     * @param defaultValue Default string
     */
    public StringProperty(String name, String defaultValue) {
        super(name);
        // A null default is stored as is, since nothing here checks it.
        this.setValue(defaultValue);
    }
}

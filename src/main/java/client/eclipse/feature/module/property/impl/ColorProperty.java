package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} representing a color.
 */
public final class ColorProperty extends Property<Integer> {

    /**
     * Constructs a color property.
     *
     * @param name         Name of the color property
     * @param defaultValue Default color as a hex integer
     */
    public ColorProperty(String name, int defaultValue) {
        // The default is stored as a boxed Integer through the base setter.
        super(name);
        this.setValue(defaultValue);
    }
}

package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} that has multiple options
 * to choose from represented by {@code T}.
 */
public final class ModeProperty<T extends Enum<T>> extends Property<T> {
    /**
     * The array is kept and returned as given, so changes made by callers show up here.
     */
    private final T[] values;

    /**
     * Constructs a mode property.
     *
     * @param name         Name of the property
     * @param defaultValue Default enum constant
     * @param values       Enum constants
     */
    @SafeVarargs
    public ModeProperty(String name, T defaultValue, T... values) {
        super(name);
        this.values = values;
        // The default is not checked against values, so it may lie outside the options given.
        this.setValue(defaultValue);
    }

    /**
     * Gets the enum constant options.
     *
     * @return Enum constants the mode property has
     */
    public T[] getValues() {
        return this.values;
    }

}

package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.IPropertyListProvider;
import client.eclipse.feature.module.property.Property;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A {@link Property} grouping other properties under one header; it holds no value of its own.
 */
public final class GroupProperty extends Property<Void> implements IPropertyListProvider {
    /**
     * Separate from hideIf, which controls the group's own hidden state.
     */
    private final BooleanSupplier enabledSupplier;
    private final List<Property<?>> children;

    /**
     * Constructs a group property.
     *
     * @param name            Name of the group
     * @param enabledSupplier Condition under which the group is shown, {@code null} for always
     * @param children        Properties in the group, kept in the given order
     */
    public GroupProperty(String name, BooleanSupplier enabledSupplier, Property<?>... children) {
        // The value stays null. ConfigManager saves the children instead of a value.
        super(name);
        this.enabledSupplier = enabledSupplier;
        // List.of makes an unmodifiable copy and throws NullPointerException on a null child.
        this.children = List.of(children);
    }

    /**
     * Gets whether the group is shown at this moment.
     *
     * @return {@code true} if the group is enabled
     */
    public boolean isEnabled() {
        // A null supplier means the group is always shown.
        return this.enabledSupplier == null || this.enabledSupplier.getAsBoolean();
    }

    @Override
    public List<Property<?>> getPropertyList() {
        return this.children;
    }
}

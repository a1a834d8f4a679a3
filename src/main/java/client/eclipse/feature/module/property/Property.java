package client.eclipse.feature.module.property;

import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.client.PropertyUpdateEvent;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * A named setting of a module holding a value of type {@code T}.
 */
public abstract class Property<T> {
    private final String name;
    /**
     * Derived from the name by the same rule as module ids, e.g. "Shader 1" becomes "shader_1".
     */
    private final String id;
    /**
     * Subclasses that clamp, such as NumberProperty, must route every write through setValue to
     * keep this in range.
     */
    private T value;
    /**
     * Evaluated on each {@link #isHidden()} call, so visibility follows other properties live.
     */
    private BooleanSupplier hideCondition;

    /**
     * Constructs a property. Subclasses set their initial value once their own fields are set.
     *
     * @param name Name of the property
     */
    protected Property(String name) {
        this.name = name;
        // Names that differ only by case or by spaces versus underscores share an id. "Fast Mode"
        // and "fast_mode" both become "fast_mode".
        this.id = name.toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /**
     * Gets the name of the property.
     *
     * @return Name of the property
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the id of the property.
     *
     * @return Id of the property
     */
    public String getId() {
        return this.id;
    }

    /**
     * Gets the value of the property.
     *
     * @return Value of type {@code T}
     */
    public T getValue() {
        return this.value;
    }

    /**
     * Sets the value of the property and sends a {@link PropertyUpdateEvent}.
     *
     * @param value New value
     */
    public void setValue(T value) {
        // There is no equality check. Setting the same value again still sends an event.
        this.value = value;
        // Dispatched after the assignment, so handlers read the new value through getValue.
        EventDispatcher.dispatch(new PropertyUpdateEvent(this));
    }

    /**
     * Hides the property whenever {@code hideCondition} holds.
     *
     * @param hideCondition Condition under which the property is hidden
     * @return This property
     */
    public Property<T> hideIf(BooleanSupplier hideCondition) {
        // Replaces any earlier condition. Null makes the property always visible.
        this.hideCondition = hideCondition;
        return this;
    }

    /**
     * Gets whether the property is hidden at this moment.
     *
     * @return {@code true} if the hide condition holds
     */
    public boolean isHidden() {
        // Without a condition the property is never hidden.
        return this.hideCondition != null && this.hideCondition.getAsBoolean();
    }
}

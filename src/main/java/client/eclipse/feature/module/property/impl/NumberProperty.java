package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} for a number selected by the user within bounds.
 */
public final class NumberProperty extends Property<Double> {
    private final double min;
    private final double max;
    private final double increment;

    /**
     * Constructs a number property.
     *
     * @param name         Name of the property
     * @param defaultValue Default number
     * @param min          Minimum bound
     * @param max          Maximum bound
     * @param increment    Incrementation step
     */
    public NumberProperty(String name, double defaultValue, double min, double max, double increment) {
        super(name);
        this.min = min;
        this.max = max;
        this.increment = increment;
        // Set last because setValue clamps with min and max. Before they are assigned both are
        // 0.0, and every default would clamp to 0.
        this.setValue(defaultValue);
    }

    /**
     * Gets the minimum bound.
     *
     * @return The minimum bound as {@code double}
     */
    public double getMin() {
        return this.min;
    }

    /**
     * Gets the maximum bound.
     *
     * @return The maximum bound as {@code double}
     */
    public double getMax() {
        return this.max;
    }

    /**
     * Gets the incrementation step.
     *
     * @return The incrementation step as {@code double}
     */
    public double getIncrement() {
        return this.increment;
    }

    /**
     * Clamp example: bounds 0..10 turn 12 into 10 and -3 into 0. The increment is not applied
     * here. If min exceeds max, every value becomes min.
     */
    @Override
    public void setValue(Double value) {
        // Every write, the constructor's included, is clamped into bounds; a null value becomes
        // the minimum bound.
        super.setValue(value == null ? this.min : Math.max(this.min, Math.min(this.max, value)));
    }
}

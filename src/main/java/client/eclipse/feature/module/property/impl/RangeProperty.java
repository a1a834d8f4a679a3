package client.eclipse.feature.module.property.impl;

import client.eclipse.feature.module.property.Property;

/**
 * A {@link Property} for an interval defined by two ends within bounds selected by the user.
 */
public final class RangeProperty extends Property<RangeProperty.RangeValue> {
    private final double minBound;
    private final double maxBound;
    private final double increment;

    /**
     * Constructs a range property.
     *
     * @param name         Name of the property
     * @param defaultFirst First interval end
     * @param defaultSecond Second interval end
     * @param minBound     Minimum bound
     * @param maxBound     Maximum bound
     * @param increment    Incrementation step
     */
    public RangeProperty(String name, double defaultFirst, double defaultSecond, double minBound, double maxBound, double increment) {
        super(name);
        this.minBound = minBound;
        this.maxBound = maxBound;
        // A minimum step stops snap from dividing by zero; for example, an increment of 0 becomes
        // 0.000001.
        this.increment = Math.max(1.0E-6, increment);
        this.setValue(new RangeValue(defaultFirst, defaultSecond));
    }

    /**
     * Gets the minimum bound.
     *
     * @return The minimum bound as {@code double}
     */
    public double getMinBound() {
        return this.minBound;
    }

    /**
     * Gets the maximum bound.
     *
     * @return The maximum bound as {@code double}
     */
    public double getMaxBound() {
        return this.maxBound;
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
     * Gets the first interval end.
     *
     * @return First interval end
     */
    public double getFirst() {
        RangeValue value = this.getValue();
        // Falls back to the lower bound when no value is set, though sanitize never stores null.
        return value != null ? value.first() : this.minBound;
    }

    /**
     * Gets the second interval end.
     *
     * @return Second interval end
     */
    public double getSecond() {
        RangeValue value = this.getValue();
        return value != null ? value.second() : this.maxBound;
    }

    /**
     * Sets the first interval end.
     *
     * @param first New first interval end
     */
    public void setFirst(double first) {
        // The other end is kept, but sanitize may still swap the two, so after setFirst(9) with
        // second 3 the first end reads 3.
        this.setValue(new RangeValue(first, this.getSecond()));
    }

    /**
     * Sets the second interval end.
     *
     * @param second New second interval end
     */
    public void setSecond(double second) {
        this.setValue(new RangeValue(this.getFirst(), second));
    }

    @Override
    public void setValue(RangeValue value) {
        // Every write, the constructor's included, goes through sanitize, so stored ends always
        // lie within bounds, snap to the step grid and are in order.
        super.setValue(this.sanitize(value));
    }

    private RangeValue sanitize(RangeValue value) {
        if (value == null) {
            // A null value becomes the full range between the bounds.
            return new RangeValue(this.minBound, this.maxBound);
        }

        // Values are clamped before snapping. For example, with minBound 0, maxBound 10 and
        // increment 3, the value 10 snaps to 9.
        double first = this.snap(this.clamp(value.first()));
        double second = this.snap(this.clamp(value.second()));

        // Keeps first less than or equal to second.
        if (first > second) {
            double swap = first;
            first = second;
            second = swap;
        }

        return new RangeValue(first, second);
    }

    private double clamp(double value) {
        return Math.max(this.minBound, Math.min(this.maxBound, value));
    }

    private double snap(double value) {
        double steps = Math.round((value - this.minBound) / this.increment);
        double snapped = this.minBound + steps * this.increment;
        // Clamps again, because rounding to the nearest step can overshoot maxBound when the range
        // is not a whole number of steps.
        return Math.max(this.minBound, Math.min(this.maxBound, snapped));
    }

    /**
     * Represents the two ends of an interval.
     *
     * @param first First interval end
     * @param second Second interval end
     */
    public record RangeValue(double first, double second) {
    }
}

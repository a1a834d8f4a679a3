/* Stand-in for the host's class_11909 (Click; not the real class): position and mouse button. */
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    public int method_74245() { return button; }
}

/* Stand-in for the host's class_7172 (SimpleOption; not the real class): holds one value. */
package net.minecraft;

public final class class_7172<T> {
    private T value;
    public class_7172(T value) { this.value = value; }
    public T method_41753() { return value; }
    /** The named accessors the mod's menu-blur code looks up by reflection. */
    public T getValue() { return value; }
    /**
     * No validation or change callback here, unlike the host's option.
     */
    public void setValue(T value) { this.value = value; }
}

/* Stand-in for the host's class_1792 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1792 implements class_1935 {
    /** Stand-in: every item made, by name. */
    public static final java.util.Map<String, class_1792> BY_NAME = new java.util.LinkedHashMap<>();
    public final String name;

    public class_1792(String name) { this.name = name; BY_NAME.put(name, this); }
    public class_1799 method_7854() { return new class_1799(this); }
    @Override public String toString() { return name; }
}

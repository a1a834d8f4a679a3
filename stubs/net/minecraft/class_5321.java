/* Stand-in for the host's class_5321 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_5321<T> {
    /**
     * Always null here; the host's key gives its identifier.
     */
    public class_2960 method_29177() { return null; }
}

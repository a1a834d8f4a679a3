/* Stand-in for the host's class_7172 (not the real class): only the members this mod uses. */
package net.minecraft;

public final class class_7172<T> {
    public T method_41753() { return null; }
}

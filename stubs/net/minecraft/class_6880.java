/* Stand-in for the host's class_6880 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_6880<T> {
    T comp_349();
}

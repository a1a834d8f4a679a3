/* Stand-in for the host's class_2378 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_2378<T> {
    java.util.Optional<class_6880<T>> method_10223(class_2960 id);
    class_2960 method_10221(T value);
}

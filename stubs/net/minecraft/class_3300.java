/* Stand-in for the host's class_3300 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_3300 {
    java.util.Optional<class_3298> method_14486(class_2960 id);
}

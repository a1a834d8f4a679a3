/* Stand-in for the host's class_5455 (not the real class): only the members this mod uses. */
package net.minecraft;

public interface class_5455 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
}

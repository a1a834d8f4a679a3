/* Stand-in for the host's class_3300 (ResourceManager; not the real class): CLASSPATH reads assets/<namespace>/<path>. */
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    java.util.Optional<class_3298> method_14486(class_2960 id);

    class_3300 CLASSPATH = id -> Optional.ofNullable(class_3300.class.getClassLoader()
            .getResource("assets/" + id.method_12836() + "/" + id.method_12832())).map(class_3298::new);
}

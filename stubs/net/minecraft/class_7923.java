/* Stand-in for the host's class_7923 (not the real class): only the members this mod uses; the item
 * registry holds every stand-in item under minecraft:<name>. */
package net.minecraft;

import java.util.Optional;

public class class_7923 {
    public static class_2378<class_1792> field_41178 = new class_2378<>() {
        public Optional<class_6880<class_1792>> method_10223(class_2960 id) {
            // Matches the path only; the host registry also checks the namespace.
            class_1792 item = class_1792.BY_NAME.get(id.method_12832());
            return item == null ? Optional.empty() : Optional.of(() -> item);
        }
        public class_2960 method_10221(class_1792 item) { return class_2960.method_60655("minecraft", item.name); }
    };
}

/* Stand-in for the host's class_1060 (TextureManager; not the real class): a map of registered textures. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    /**
     * A texture replaced under the same id is just dropped here, while the host's TextureManager
     * closes the old one.
     */
    public void method_4616(class_2960 id, class_1044 texture) { textures.put(id, texture); }
}

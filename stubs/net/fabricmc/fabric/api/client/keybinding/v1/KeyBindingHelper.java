/* Stand-in for the host's KeyBindingHelper (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.keybinding.v1;

public final class KeyBindingHelper {
    /** Stand-in only: every registered binding, for the driver to press. */
    public static final java.util.List<net.minecraft.class_304> BINDINGS = new java.util.ArrayList<>();

    public static net.minecraft.class_304 registerKeyBinding(net.minecraft.class_304 keyBinding) {
        // A binding is simply added again here, while Fabric's helper throws when a binding, or
        // its ID, is registered twice.
        BINDINGS.add(keyBinding);
        return keyBinding;
    }
}

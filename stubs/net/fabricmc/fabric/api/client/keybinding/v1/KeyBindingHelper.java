/* Stand-in for the host's KeyBindingHelper (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.keybinding.v1;

public final class KeyBindingHelper {
    public static net.minecraft.class_304 registerKeyBinding(net.minecraft.class_304 keyBinding) { return null; }
}

/* Stand-in for the host's class_742 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
}

/* Stand-in for the host's class_745 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_745 extends class_742 {
    public class_745(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
}

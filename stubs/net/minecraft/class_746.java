/* Stand-in for the host's class_746 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_746 extends class_742 {
    /** Stand-in constructor: the driver makes the local player in a world. */
    public class_746(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, profile); }
}

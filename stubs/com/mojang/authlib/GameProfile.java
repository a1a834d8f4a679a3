/* Stand-in for the host's GameProfile (not the real class): only the members this mod uses. */
package com.mojang.authlib;

public class GameProfile {
    public GameProfile(java.util.UUID id, String name) {}
}

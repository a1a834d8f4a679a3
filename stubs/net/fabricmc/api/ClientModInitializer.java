/* Stand-in for the host's ClientModInitializer (not the real class): only the members this mod uses. */
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

/* Stand-in for the host's FabricLoader (not the real class): only the members this mod uses. */
package net.fabricmc.loader.api;

public interface FabricLoader {
    static FabricLoader getInstance() { return null; }
    java.nio.file.Path getConfigDir();
}

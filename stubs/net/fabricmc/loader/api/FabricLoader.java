/* Stand-in for the host's FabricLoader (not the real class): only the members this mod uses. */
package net.fabricmc.loader.api;

public interface FabricLoader {
    /** The config dir is {@code <standin.gameDir>/config}, created on demand. */
    static FabricLoader getInstance() {
        // This builds a new instance on every call, unlike Fabric's FabricLoader.getInstance,
        // which returns one shared loader.
        return () -> {
            java.nio.file.Path dir = java.nio.file.Path.of(System.getProperty("standin.gameDir", "run"), "config").toAbsolutePath();
            try {
                java.nio.file.Files.createDirectories(dir);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return dir;
        };
    }
    java.nio.file.Path getConfigDir();
}

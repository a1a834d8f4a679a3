/*
 * Holds one live ModConfig and persists it as pretty-printed JSON at <configDir>/<modId>.json. get
 * hands out the same object that save writes, so callers edit it in place and then call save. load
 * writes the defaults when the file is missing, and keeps the current config when Gson returns
 * null.
 */
package client.mcpvp_stats.config;

import client.mcpvp_stats.McpvpSessionStatsClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfigStore {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path path;
    /**
     * Stays at the defaults until load replaces it.
     */
    private ModConfig config = new ModConfig();

    public ModConfigStore(String modId) {
        this.path = FabricLoader.getInstance().getConfigDir().resolve(modId + ".json");
    }

    public ModConfig get() {
        return config;
    }

    public void load() {
        if (!Files.exists(path)) {
            save();
            return;
        }
        try {
            String raw = Files.readString(path, StandardCharsets.UTF_8);
            ModConfig loaded = gson.fromJson(raw, ModConfig.class);
            // Gson returns null for empty input, and in that case the config already in memory is
            // kept.
            if (loaded != null) {
                this.config = loaded;
            }
        } catch (IOException | JsonSyntaxException e) {
            // The unreadable file is kept as <name>.json.bak before the defaults are written over
            // it.
            McpvpSessionStatsClient.LOGGER.warn("Could not read {}; it is kept as .bak and the defaults are used.", path, e);
            try {
                // A failed backup is ignored, and the defaults still overwrite the file.
                Files.copy(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            this.config = new ModConfig();
            save();
        }
    }

    public void save() {
        try {
            Files.createDirectories(path.getParent());
            String raw = gson.toJson(config);
            // Write errors are swallowed, so a failed save leaves the previous file contents
            // unchanged and is not reported.
            Files.writeString(path, raw, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}

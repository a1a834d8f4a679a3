package client.eclipse.config;

import client.eclipse.client.Constants;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.GroupProperty;
import client.eclipse.feature.module.property.impl.ModeProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.eclipse.feature.module.repository.ModuleRepository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Saves and loads the enabled state and property values of every module, keyed by their ids, in
 * one JSON file in {@link Constants#DIRECTORY}.
 */
public final class ConfigManager {
    /**
     * Null values are written too, so a string property cleared by the user stays cleared.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /**
     * Utility class preventing the creation of any instances.
     */
    private ConfigManager() {
    }

    /**
     * Loads module settings into {@code repository}. A missing file, module or property keeps its
     * default, and names the repository does not know are ignored.
     *
     * @param repository {@link ModuleRepository} to load into
     */
    public static void load(ModuleRepository repository) {
        JsonObject root;
        try {
            // A root that parses but is not a JSON object also throws here, and is handled like a
            // broken file.
            root = JsonParser.parseString(Files.readString(file().toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            // A missing, empty or broken file leaves every default in place.
            return;
        }

        for (Module module : repository.getModules()) {
            JsonElement saved = root.get(module.getId());
            // A module with no entry, or an entry that is not an object, keeps its current
            // settings.
            if (saved == null || !saved.isJsonObject()) {
                continue;
            }
            JsonElement enabled = saved.getAsJsonObject().get("enabled");
            // Loading goes through setEnabled, so it sends a ModuleToggleEvent that listeners can
            // veto, just as a user toggle does.
            if (enabled != null && enabled.isJsonPrimitive()) {
                module.setEnabled(enabled.getAsBoolean());
            }
            JsonElement properties = saved.getAsJsonObject().get("properties");
            if (properties != null && properties.isJsonObject()) {
                // Properties are read after the enabled state, so handlers of that toggle event
                // still see the default property values.
                readProperties(module.getPropertyList(), properties.getAsJsonObject());
            }
        }
    }

    /**
     * Saves the settings of every module in {@code repository}.
     *
     * @param repository {@link ModuleRepository} to save
     */
    public static void save(ModuleRepository repository) {
        JsonObject root = new JsonObject();
        for (Module module : repository.getModules()) {
            JsonObject saved = new JsonObject();
            // Each module is written as {"enabled": …, "properties": {…}}, the shape load expects.
            saved.addProperty("enabled", module.isEnabled());
            saved.add("properties", writeProperties(module.getPropertyList()));
            // JsonObject.add replaces an existing key, so of two modules with the same id only the
            // later one is saved.
            root.add(module.getId(), saved);
        }

        try {
            // The directory is created first so the very first save works on a fresh install.
            Files.createDirectories(Constants.DIRECTORY.toPath());
            // The whole file is rewritten each time. Modules no longer in the repository drop out
            // of it.
            Files.writeString(file().toPath(), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed write is only logged; settings in memory are untouched and the old file may
            // remain.
            System.err.println("[Eclipse] Failed to save module settings: " + e);
        }
    }

    private static File file() {
        return new File(Constants.DIRECTORY, "modules.json");
    }

    private static JsonObject writeProperties(List<Property<?>> properties) {
        JsonObject json = new JsonObject();
        for (Property<?> property : properties) {
            // Groups save their children; enums are written by constant name and range values as
            // {"first": x, "second": y}.
            json.add(property.getId(), property instanceof GroupProperty group
                    ? writeProperties(group.getPropertyList())
                    : GSON.toJsonTree(property.getValue()));
        }
        return json;
    }

    /**
     * Properties missing from the JSON keep their current value. Each property has its own try, so
     * one bad value does not stop the rest.
     */
    private static void readProperties(List<Property<?>> properties, JsonObject json) {
        for (Property<?> property : properties) {
            JsonElement value = json.get(property.getId());
            if (value == null) {
                continue;
            }
            try {
                if (property instanceof BooleanProperty p) {
                    p.setValue(value.getAsBoolean());
                } else if (property instanceof NumberProperty p) {
                    // NumberProperty.setValue clamps, so a saved number outside the current bounds
                    // is pulled back in. Example: 12 with bounds 0..10 loads as 10.
                    p.setValue(value.getAsDouble());
                } else if (property instanceof ColorProperty p) {
                    // Colours are stored as a single packed int.
                    p.setValue(value.getAsInt());
                } else if (property instanceof StringProperty p) {
                    // A JSON null clears the string. This pairs with serializeNulls in GSON.
                    p.setValue(value.isJsonNull() ? null : value.getAsString());
                } else if (property instanceof RangeProperty p) {
                    // Reads the {"first": x, "second": y} object that writeProperties produces.
                    p.setValue(GSON.fromJson(value, RangeProperty.RangeValue.class));
                } else if (property instanceof ModeProperty<?> p) {
                    readMode(p, value.getAsString());
                } else if (property instanceof GroupProperty p) {
                    // Groups recurse into their children, matching the nested object written by
                    // writeProperties.
                    readProperties(p.getPropertyList(), value.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                // A value of the wrong JSON type keeps the default.
            }
        }
    }

    /**
     * Enum constant names are unique, so at most one constant matches and setValue runs at most
     * once.
     */
    private static <E extends Enum<E>> void readMode(ModeProperty<E> property, String name) {
        // An unknown constant name is ignored.
        for (E constant : property.getValues()) {
            // The comparison is case-sensitive, so a name that differs only in case counts as
            // unknown.
            if (constant.name().equals(name)) {
                property.setValue(constant);
            }
        }
    }
}

/*
 * Checks that ConfigManager writes module state to modules.json and reads it back into a newly
 * built repository. Each test starts with the file removed, builds repositories with build(), and
 * looks up properties by module and property id through prop() and inner(). The first test
 * round-trips toggles and one value of each property kind across two saves. The second feeds
 * hand-written JSON with unknown names and bad values, then a broken file and a missing one, and
 * checks what survives.
 */
package client.eclipse.config;

import client.eclipse.client.Constants;
import client.eclipse.feature.module.FeatureModule;
import client.eclipse.feature.module.ModuleCategory;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.GroupProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.mcpvp_stats.eclipse.EclipseModuleCatalog;
import client.mcpvp_stats.eclipse.EclipseModuleCatalog.FogMode;
import client.mcpvp_stats.eclipse.EclipseModuleCatalog.HandShaderMode;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigManagerTest {
    private final File file = new File(Constants.DIRECTORY, "modules.json");

    static {
        // Constants reads the run directory of the client; the stand-in client opens a window, so one is shared.
        if (class_310.method_1551() == null) new class_310(new File(System.getProperty("java.io.tmpdir"), "mcpvp-test-client-" + ProcessHandle.current().pid()));
    }

    @BeforeEach
    void removeSavedFile() throws Exception {
        // Runs before each test, so a file left by an earlier test or run never feeds into load.
        Files.deleteIfExists(this.file.toPath());
    }

    /** The catalog plus a module holding the kinds the catalog does not use: range, string and group. */
    private static ModuleRepository build() {
        ModuleRepository.Builder builder = ModuleRepository.builder();
        EclipseModuleCatalog.createRepository().getModules().forEach(builder::register);
        builder.register(new FeatureModule("Extra", "", ModuleCategory.CLIENT, "Misc", null,
                new RangeProperty("Range", 2.0, 4.0, 0.0, 10.0, 1.0), new StringProperty("Text", "gg"),
                new GroupProperty("Group", null, new BooleanProperty("Inner", false))));
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Property<Object> prop(ModuleRepository repo, String moduleId, String propertyId) throws Exception {
        for (Property<?> p : repo.getModule(moduleId).getPropertyList()) {
            // The raw cast lets a test pass a value of any kind to setValue without a cast at each
            // call site.
            if (p.getId().equals(propertyId)) return (Property) p;
        }
        // An unknown id fails the test with that id as the message.
        throw new AssertionError(propertyId);
    }

    /** The property nested in the extra module's group. */
    private static BooleanProperty inner(ModuleRepository repo) throws Exception {
        // Index 2 is the group because build() gives the extra module range, text and group in
        // that order; Inner is the group's only child.
        return (BooleanProperty) ((GroupProperty) repo.getModule("extra").getPropertyList().get(2)).getPropertyList().get(0);
    }

    @Test
    void savedStateAndEveryKindOfValueAreRestoredIntoAFreshRepository() throws Exception {
        ModuleRepository saved = build();
        saved.getModule("fake_player").toggle();
        saved.getModule("discord_rpc").toggle();
        prop(saved, "hand_shader", "dual_shader").setValue(true);
        prop(saved, "hand_shader", "shader_mode").setValue(HandShaderMode.GLASS);
        prop(saved, "aspect_ratio", "ratio").setValue(2.345);
        prop(saved, "fog", "color").setValue(0x80123456);
        // Set with 7.0 first and 1.0 second; the assertion after loading expects RangeValue(1.0,
        // 7.0).
        prop(saved, "extra", "range").setValue(new RangeProperty.RangeValue(7.0, 1.0));
        // A null string is saved as well and must load as null rather than as the default gg.
        prop(saved, "extra", "text").setValue(null);
        inner(saved).setValue(true);
        ConfigManager.save(saved);
        // Toggling back off and saving again checks that the second save replaces the first, so
        // the loaded repository expects discord_rpc disabled.
        saved.getModule("discord_rpc").toggle();
        ConfigManager.save(saved);

        ModuleRepository loaded = build();
        ConfigManager.load(loaded);
        assertTrue(loaded.getModule("fake_player").isEnabled());
        assertFalse(loaded.getModule("discord_rpc").isEnabled());
        assertEquals(true, prop(loaded, "hand_shader", "dual_shader").getValue());
        assertEquals(HandShaderMode.GLASS, prop(loaded, "hand_shader", "shader_mode").getValue());
        assertEquals(2.345, prop(loaded, "aspect_ratio", "ratio").getValue());
        assertEquals(0x80123456, prop(loaded, "fog", "color").getValue());
        assertEquals(new RangeProperty.RangeValue(1.0, 7.0), prop(loaded, "extra", "range").getValue());
        assertNull(prop(loaded, "extra", "text").getValue());
        assertEquals(true, inner(loaded).getValue());
    }

    @Test
    void unknownNamesAndBrokenValuesAreSkippedAndTheRestLoads() throws Exception {
        Files.createDirectories(Constants.DIRECTORY.toPath());
        // Unknown module and property names sit beside a bad enum name, a string where a number
        // belongs and an out-of-range number, while the enabled flag and start are valid.
        Files.writeString(this.file.toPath(), """
                {"no_such_module": {"enabled": true},
                 "fog": {"enabled": true, "properties": {"no_such_property": 1, "mode": "NO_SUCH_MODE",
                         "start": 9.5, "end": "far", "density": 99}}}""");
        ModuleRepository repo = build();
        ConfigManager.load(repo);
        assertTrue(repo.getModule("fog").isEnabled());
        // The test expects mode to stay CUSTOM and end to stay 42.0 when their values can't be
        // read, and density 99 to come back as 1.0.
        assertEquals(FogMode.CUSTOM, prop(repo, "fog", "mode").getValue());
        assertEquals(9.5, prop(repo, "fog", "start").getValue());
        assertEquals(42.0, prop(repo, "fog", "end").getValue());
        assertEquals(1.0, prop(repo, "fog", "density").getValue());

        // A broken or missing file keeps every default.
        Files.writeString(this.file.toPath(), "{ not json");
        ModuleRepository defaults = build();
        ConfigManager.load(defaults);
        Files.delete(this.file.toPath());
        // Loading again with no file at all must also keep the defaults, so fog is still disabled
        // after both loads.
        ConfigManager.load(defaults);
        assertFalse(defaults.getModule("fog").isEnabled());
    }
}

/*
 * Checks the module repository built by EclipseModuleCatalog. It tests that every module and
 * property the other code looks up is found by a normalised id. It also tests that which
 * properties are visible follows the hand shader mode, the dual shader switch and the target
 * render style. The helpers find a property by normalised id, set its value through a raw cast,
 * and collect the ids of the properties not hidden at the moment of the call. The visibility tests
 * set a value and then read the visible set again.
 */
package client.mcpvp_stats.eclipse;

import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.mcpvp_stats.eclipse.EclipseModuleCatalog.HandShaderMode;
import client.mcpvp_stats.eclipse.EclipseModuleCatalog.TargetStyle;

import org.junit.jupiter.api.Test;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EclipseModuleCatalogTest {
    /** Module id -> property ids, as the runtimes, mixins and hand shader renderer look them up. */
    private static final Map<String, String> LOOKUPS = Map.ofEntries(
            Map.entry("hand_shader", "dual_shader shader_mode shader_1 shader_2 blend_mode blend_intensity shader_1_strength shader_2_strength color_1 color_2 effect_alpha chroma_speed chroma_saturation chroma_brightness balatro_speed balatro_color_1 balatro_color_2 balatro_color_3 smoke_color smoke_intensity smoke_speed stripes_color_1 stripes_color_2 stripes_width stripes_speed glow_color fill_glow glow_radius glow_power glow_dispersion glass_blur glass_quality glass_direction glass_refraction glass_brightness glass_chromatic glass_distortion glass_hide_hand glass_bg_blur snow_color snow_intensity snow_speed"),
            Map.entry("trails", "length self friends start end mode width height down alpha fade render_half"),
            Map.entry("target_render", "live_time range style scale height_offset animation_speed primary see_through secondary ghost_count ghost_texture soul_texture legacy_texture orb_texture rhomb_amount"),
            Map.entry("china_hat", "radius height segments rotation_speed center_alpha edge_alpha top bottom render_on_friends"),
            Map.entry("jump_circle", "mode lifetime start_radius end_radius rotate_speed circle_scale color color2"),
            Map.entry("block_highlight", "mode line_color fill_color fill_alpha"),
            Map.entry("hit_particles", "critical_only show_self count speed scale lifetime gravity color damage_color particle_type"),
            Map.entry("hit_bubbles", "only_crits lifetime color size rotate_speed"),
            Map.entry("hit_effect", "only_crits lifetime radius thickness color fill_alpha outline_alpha"),
            Map.entry("kill_effect", "target_type duration scale effect_color play_sound volume pitch sound_type effect"),
            Map.entry("hand_tweaks", "scale x_pos y_pos z_pos rot_x rot_y rot_z swing_x swing_y swing_z speed"),
            Map.entry("fog", "start end density color"),
            Map.entry("light", "intensity tint warmth"),
            Map.entry("bright", "gamma"),
            Map.entry("ambient_particles", "count area spawn_height velocity scale gravity color type white_on_spawn"),
            Map.entry("end_crystals", "render outline glint scale animation_speed color outline_color y_offset"),
            Map.entry("fake_player", "knockback auto_shield shield_range copy_rotation copy_inventory regeneration health despawn_range give_shield"),
            Map.entry("hit_sounds", "only_players self_hits volume pitch sound"),
            Map.entry("aspect_ratio", "ratio lock_fov fov_compensation"),
            Map.entry("discord_rpc", "update_interval show_server show_module_count use_session_time image"));

    /**
     * Under JUnit's default lifecycle each test method gets a new instance, so this field holds a
     * repository built for that test alone.
     */
    private final ModuleRepository repo = EclipseModuleCatalog.createRepository();

    /** The callers' comparison: lower case, without underscores and spaces. */
    private static String norm(String id) {
        // For example "Shader 1 Strength" and "shader_1_strength" both become "shader1strength",
        // and "color2" matches "color_2".
        return id.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
    }

    /**
     * Scans the module's properties in list order and returns the first whose normalised id
     * matches. If none matches it throws an AssertionError naming the module and property, so
     * calling it counts as an assertion on its own.
     */
    private Property<?> prop(String moduleId, String propertyId) throws Exception {
        for (Property<?> p : this.repo.getModule(moduleId).getPropertyList()) {
            if (norm(p.getId()).equals(norm(propertyId))) return p;
        }
        throw new AssertionError(moduleId + " has no property " + propertyId);
    }

    /**
     * Visibility is read at call time, so the result reflects whatever values were set just
     * before.
     */
    private Set<String> visible(String moduleId) throws Exception {
        return this.repo.getModule(moduleId).getPropertyList().stream()
                .filter(p -> !p.isHidden()).map(Property::getId).collect(Collectors.toSet());
    }

    /**
     * The raw cast lets one helper pass a Boolean or any enum constant to setValue without a type
     * check here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void set(String moduleId, String propertyId, Object value) throws Exception {
        ((Property) prop(moduleId, propertyId)).setValue(value);
    }

    @Test
    void everyModuleAndPropertyIsFoundByTheIdsTheCallersUse() throws Exception {
        // The repository must hold exactly as many modules as LOOKUPS has entries (twenty), so a
        // new module needs an entry here too.
        assertEquals(LOOKUPS.size(), this.repo.getModules().size());
        for (var entry : LOOKUPS.entrySet()) {
            Module module = this.repo.getModule(entry.getKey());
            assertEquals(entry.getKey(), module.getId());
            // Each prop call fails the test if the property is missing, so the loop needs no
            // assertion of its own.
            for (String id : entry.getValue().split(" ")) prop(entry.getKey(), id);
        }
        // Ids are the names lower-cased with spaces turned into underscores.
        assertEquals("shader_1_strength", prop("hand_shader", "shader_1_strength").getId());
        // The normalised lookup "color2" finds a property whose stored id is "color_2".
        assertEquals("color_2", prop("jump_circle", "color2").getId());
    }

    @Test
    void dualShaderShowsBothSlotsAndTheBlendSettings() throws Exception {
        Set<String> dualOnly = Set.of("shader_1", "shader_2", "blend_mode", "blend_intensity", "shader_1_strength", "shader_2_strength");
        // With dual mode off, none of the six slot, blend and strength properties are visible.
        assertTrue(visible("hand_shader").stream().noneMatch(dualOnly::contains));
        set("hand_shader", "dual_shader", true);
        // Turning dual_shader on makes all six visible.
        assertTrue(visible("hand_shader").containsAll(dualOnly));
        // In dual mode the slots decide, not Shader Mode: SOLID + CHROMA shows both sets.
        set("hand_shader", "shader_mode", HandShaderMode.GLASS);
        assertEquals(Set.of("SOLID", "CHROMA"), shownShaderModes());
    }

    @Test
    void eachShaderModeShowsOnlyItsOwnSettings() throws Exception {
        // Dual mode is off here, so each mode should show exactly one group of settings, the one
        // named after it.
        for (HandShaderMode mode : HandShaderMode.values()) {
            set("hand_shader", "shader_mode", mode);
            assertEquals(Set.of(mode.name()), shownShaderModes(), mode.name());
        }
    }

    /** The shader modes whose own settings are visible; every mode has at least one. */
    private Set<String> shownShaderModes() throws Exception {
        // These ids are removed first because they belong to the mode and dual controls rather
        // than to one shader's settings.
        Set<String> always = Set.of("shader_mode", "dual_shader", "shader_1", "shader_2", "blend_mode", "blend_intensity", "shader_1_strength", "shader_2_strength");
        return visible("hand_shader").stream().filter(id -> !always.contains(id)).map(id -> switch (id) {
            // The SOLID settings and fill_glow lack their mode's prefix, so they are mapped by
            // full id.
            case "color_1", "color_2", "effect_alpha" -> "SOLID";
            case "fill_glow" -> "GLOW";
            // Other ids map to the upper-cased text before their first underscore, e.g.
            // "glass_blur" gives GLASS and "chroma_speed" gives CHROMA.
            default -> id.substring(0, id.indexOf('_')).toUpperCase(Locale.ROOT);
        }).collect(Collectors.toSet());
    }

    @Test
    void eachTargetRenderStyleShowsOnlyItsOwnSettings() throws Exception {
        Map<TargetStyle, Set<String>> own = Map.of(
                TargetStyle.GHOST, Set.of("ghost_count", "ghost_texture"), TargetStyle.RHOMB, Set.of("rhomb_amount"),
                TargetStyle.LEGACY, Set.of("legacy_texture"), TargetStyle.SOUL, Set.of("soul_texture"),
                TargetStyle.ORB, Set.of("orb_texture"));
        // The union of all style-specific ids, used to ignore settings that every style shows.
        Set<String> allOwn = own.values().stream().flatMap(Set::stream).collect(Collectors.toSet());
        for (TargetStyle style : TargetStyle.values()) {
            set("target_render", "style", style);
            Set<String> shown = visible("target_render");
            // Only style-specific ids are kept, so the shared settings do not affect the
            // comparison.
            shown.retainAll(allOwn);
            // A style with no entry in the map is expected to show none of the style-specific ids.
            assertEquals(own.getOrDefault(style, Set.of()), shown, style.name());
        }
    }
}

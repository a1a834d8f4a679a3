/*
 * Adjusts the render of each drawn instance while the "end_crystals" module is enabled, reading
 * that module's properties at the start of method_3908 and changing fields of the state argument
 * and the matrices argument before the original body uses them. Each typed getter goes through one
 * lookup that ignores case, underscores and spaces, and falls back to a default when the property
 * is missing or holds another type. Nothing is cached, so a changed setting shows on the next
 * call.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;

import java.util.Locale;

import net.minecraft.class_10014;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;
import net.minecraft.class_892;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_892.class)
public abstract class EndCrystalEntityRendererMixin {

    /**
     * Injected at HEAD and not cancellable, so every change made here is seen by the unchanged
     * original body that runs right after.
     */
    @Inject(method = "method_3908", at = @At("HEAD"))
    private void eclipse$modifyCrystalRender(class_10014 state, class_4587 matrices, class_11659 queue,
                                             class_12075 camera, CallbackInfo ci) {
        // Any exception is swallowed so rendering never fails because of the module; changes made
        // before the failure stay in place.
        try {
            Module mod = EclipseMainClient.getInstance().getModuleRepository().getModule("end_crystals");
            if (mod == null || !mod.isEnabled()) return;

            // Defaults apply when a property is absent, so a module with no properties still gets
            // CHAMS mode, outline, glint and unit scale and speed.
            String renderMode = eclipse$getEnumName(mod, "render", "CHAMS");
            boolean outlineEnabled = eclipse$getBoolean(mod, "outline", true);
            boolean glint = eclipse$getBoolean(mod, "glint", true);
            float scale = (float) eclipse$getNumber(mod, "scale", 1.0);
            float animSpeed = (float) eclipse$getNumber(mod, "animation_speed", 1.0);
            int outlineColor = eclipse$getColor(mod, "outline_color", 0xFFFFFFFF);

            boolean applyChams = "CHAMS".equals(renderMode) || "BOTH".equals(renderMode);
            if (applyChams) {
                // Written only for CHAMS or BOTH; in OUTLINE mode field_61820 keeps whatever value
                // the state already had.
                state.field_61820 = 15728880;
            }

            boolean applyOutline = outlineEnabled &&
                    ("OUTLINE".equals(renderMode) || "BOTH".equals(renderMode));
            if (applyOutline) {
                // Forcing the top byte means a configured 0x00FF0000 becomes 0xFFFF0000, so the
                // alpha byte is always set whatever was stored.
                state.field_61821 = outlineColor | 0xFF000000;
            }

            // A tolerance of 0.01 skips near-unit values: 1.005 leaves the matrices untouched,
            // while 1.5 is applied on all three axes.
            if (Math.abs(scale - 1.0f) > 0.01f) {
                matrices.method_22905(scale, scale, scale);
            }

            if (Math.abs(animSpeed - 1.0f) > 0.01f) {
                // The multiplied value feeds the glint pulse below, so animation_speed also
                // changes how fast the glint pulse cycles.
                state.field_53328 = state.field_53328 * animSpeed;
            }

            if (glint) {
                // Math.sin keeps the factor between 0.94 and 1.06, and it multiplies any scale
                // applied above.
                float glintPulse = 1.0f + 0.06f * (float) Math.sin(state.field_53328 * 0.15);
                matrices.method_22905(glintPulse, glintPulse, glintPulse);
            }
        } catch (Throwable ignored) {
        }
    }

    @Unique
    private static String eclipse$getEnumName(Module module, String propertyId, String fallback) {
        Object value = eclipse$getPropertyValue(module, propertyId);
        // Compares by enum constant name, so any enum type whose constants are named CHAMS,
        // OUTLINE or BOTH drives the render mode.
        return value instanceof Enum<?> e ? e.name() : fallback;
    }

    @Unique
    private static boolean eclipse$getBoolean(Module module, String propertyId, boolean fallback) {
        Object value = eclipse$getPropertyValue(module, propertyId);
        return value instanceof Boolean b ? b : fallback;
    }

    @Unique
    private static double eclipse$getNumber(Module module, String propertyId, double fallback) {
        Object value = eclipse$getPropertyValue(module, propertyId);
        return value instanceof Number n ? n.doubleValue() : fallback;
    }

    @Unique
    private static int eclipse$getColor(Module module, String propertyId, int fallback) {
        Object value = eclipse$getPropertyValue(module, propertyId);
        // Truncates any Number with intValue, so a color stored as a long or double still yields
        // its low 32 bits as an int.
        return value instanceof Number n ? n.intValue() : fallback;
    }

    @Unique
    private static Object eclipse$getPropertyValue(Module module, String propertyId) {
        // Both ids are lowercased with Locale.ROOT and stripped of underscores and spaces, so
        // "animation_speed" matches a property id of "Animation Speed"; the first match wins and
        // null means none matched.
        String targetId = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> property : module.getPropertyList()) {
            String propId = property.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (propId.equals(targetId)) {
                return property.getValue();
            }
        }
        return null;
    }
}

/*
 * Redirects two calls inside class_765.method_3313. The second Double.floatValue() result is
 * multiplied while "bright" or "light" is enabled. The vector from class_9848.method_64963 is
 * blended toward a tint color while "light" is enabled. Each redirect swallows exceptions and then
 * returns the unmodified value. Settings come from two local lookups that match property ids
 * ignoring case, underscores and spaces.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;

import java.util.Locale;

import net.minecraft.class_765;
import net.minecraft.class_9848;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Scales the lightmap gamma value and tints the sky light color
 * for the "bright" and "light" modules.
 */
@Mixin(class_765.class)
public final class LightmapTextureManagerMixin {

    /**
     * ordinal = 1 targets the second Double.floatValue() call in method_3313; the first is left
     * alone.
     */
    @Redirect(
            method = "method_3313",
            at = @At(value = "INVOKE",
                    target = "Ljava/lang/Double;floatValue()F",
                    ordinal = 1)
    )
    public float eclipse$redirectGammaValue(Double value) {
        try {
            Module bright = EclipseMainClient.getInstance()
                    .getModuleRepository()
                    .getModule("bright");
            // "bright" is checked first and returns, so when both modules are enabled "light" has
            // no effect here.
            if (bright != null && bright.isEnabled()) {
                // With the default gamma of 16, an incoming 1.0 becomes 16.0.
                double gamma = eclipse$getNumber(bright, "gamma", 16.0);
                return value.floatValue() * (float) gamma;
            }

            Module light = EclipseMainClient.getInstance()
                    .getModuleRepository()
                    .getModule("light");
            if (light != null && light.isEnabled()) {
                double intensity = eclipse$getNumber(light, "intensity", 1.2);
                // The factor is clamped to at least 1, so this never darkens: intensity 1.2 gives
                // 3.0, and 0.3 gives 0.75, which becomes 1.0.
                float factor = (float) Math.max(1.0, intensity * 2.5);
                return value.floatValue() * factor;
            }
        } catch (Exception ignored) {
        }
        // Reached when neither module is enabled or a lookup throws.
        return value.floatValue();
    }

    @Redirect(
            method = "method_3313",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_9848;method_64963(I)Lorg/joml/Vector3f;")
    )
    public Vector3f eclipse$redirectSkyLightColor(int color) {
        // Computed before the try block, so the same vector is returned unchanged when "light" is
        // off or anything throws.
        Vector3f original = class_9848.method_64963(color);
        try {
            Module light = EclipseMainClient.getInstance()
                    .getModuleRepository()
                    .getModule("light");
            if (light != null && light.isEnabled()) {
                int tintColor = eclipse$getColor(light, "tint", 0xFFFFE2B3);
                float warmth = (float) eclipse$getNumber(light, "warmth", 0.5);
                // Only the low 24 bits are used; the alpha byte is dropped. The default gives R =
                // 1.0, G = 226/255 ≈ 0.886 and B = 179/255 ≈ 0.702.
                float tintR = ((tintColor >> 16) & 0xFF) / 255.0f;
                float tintG = ((tintColor >> 8) & 0xFF) / 255.0f;
                float tintB = (tintColor & 0xFF) / 255.0f;
                // Linear blend toward the tint by warmth: x = 0.4 with warmth 0.5 becomes 0.4 +
                // 0.6 × 0.5 = 0.7. Warmth 0 keeps the color, and 1 replaces it.
                original.x += (tintR - original.x) * warmth;
                original.y += (tintG - original.y) * warmth;
                original.z += (tintB - original.z) * warmth;
            }
        } catch (Exception ignored) {
        }
        return original;
    }

    @Unique
    private static double eclipse$getNumber(Module module, String propertyId, double fallback) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            // A matching id whose value is not a Number is skipped and the scan goes on, ending in
            // the fallback if nothing else matches.
            if (pid.equals(target) && property.getValue() instanceof Number n) {
                return n.doubleValue();
            }
        }
        return fallback;
    }

    @Unique
    private static int eclipse$getColor(Module module, String propertyId, int fallback) {
        String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target) && property.getValue() instanceof Number n) {
                // The color is read through intValue(), so any numeric property value is accepted
                // as packed color bits.
                return n.intValue();
            }
        }
        return fallback;
    }
}

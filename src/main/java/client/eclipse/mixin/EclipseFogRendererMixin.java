/*
 * Replaces fog parameters with the fog module's values while that module is enabled. Two hooks act
 * on method_3211. One intercepts its method_71110 write, substitutes the color, alpha and the
 * first four distance arguments, then forwards everything. The other rewrites the Vector4f that
 * method_3211 returns. Both read the module fresh on each call and leave the values unchanged on
 * any error.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.nio.ByteBuffer;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.minecraft.class_9779;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_758.class)
public abstract class EclipseFogRendererMixin {
    /**
     * The float parameters are plain locals here, so reassigning them only changes what is
     * forwarded to original.call. skyEnd and cloudEnd are always passed through untouched.
     */
    @WrapOperation(
            method = "method_3211",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_758;method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V"
            )
    )
    private void eclipse$wrapFogWrite(
            class_758 instance,
            ByteBuffer buffer,
            int offset,
            Vector4f color,
            float envStart,
            float envEnd,
            float rdStart,
            float rdEnd,
            float skyEnd,
            float cloudEnd,
            Operation<Void> original
    ) {
        try {
            Module fog = EclipseMainClient.getInstance().getModuleRepository().getModule("fog");
            if (fog != null && fog.isEnabled()) {
                float start = (float) eclipse$getNumber(fog, "start", 4.0D);
                float end = (float) eclipse$getNumber(fog, "end", 42.0D);
                float density = (float) eclipse$getNumber(fog, "density", 0.45D);
                // The color is a packed integer with red in bits 16 to 23, green in 8 to 15 and
                // blue in 0 to 7. Its top byte is not used; density takes the fourth component
                // instead.
                int colorVal = eclipse$getColor(fog, "color", 0xFF8E44AD);

                // With the default 0xFF8E44AD, red 0x8E = 142 gives 0.557, green 0x44 = 68 gives
                // 0.267 and blue 0xAD = 173 gives 0.678.
                float r = ((colorVal >> 16) & 0xFF) / 255.0F;
                float g = ((colorVal >> 8) & 0xFF) / 255.0F;
                float b = (colorVal & 0xFF) / 255.0F;

                color.set(r, g, b, density);

                // Both start arguments get start and both end arguments get end, so with the
                // defaults the fog runs from 4 to 42.
                envStart = start;
                envEnd = end;
                rdStart = start;
                rdEnd = end;
            }
        } catch (Throwable ignored) {
        }

        // The original write always runs. Its arguments are unchanged when the module is off or
        // reading it threw.
        original.call(instance, buffer, offset, color, envStart, envEnd, rdStart, rdEnd, skyEnd, cloudEnd);
    }

    /**
     * Runs after method_3211 returns and overwrites the returned vector in place with the same
     * color and density, so the result matches what the wrapped write used. A null result is left
     * alone.
     */
    @Inject(method = "method_3211", at = @At("RETURN"))
    private void eclipse$overrideFogColor(class_4184 camera, int viewDistance, class_9779 counter, float tickDelta, class_638 world, CallbackInfoReturnable<Vector4f> cir) {
        try {
            Module fog = EclipseMainClient.getInstance().getModuleRepository().getModule("fog");
            if (fog != null && fog.isEnabled()) {
                int colorVal = eclipse$getColor(fog, "color", 0xFF8E44AD);
                float density = (float) eclipse$getNumber(fog, "density", 0.45D);

                float r = ((colorVal >> 16) & 0xFF) / 255.0F;
                float g = ((colorVal >> 8) & 0xFF) / 255.0F;
                float b = (colorVal & 0xFF) / 255.0F;

                Vector4f result = cir.getReturnValue();
                if (result != null) {
                    result.set(r, g, b, density);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A property whose id matches but whose value is not a Number is skipped and the scan
     * continues, so a later matching numeric property can still supply the value.
     */
    @Unique
    private static double eclipse$getNumber(Module module, String propertyId, double fallback) {
        String target = propertyId.toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target) && property.getValue() instanceof Number n) {
                return n.doubleValue();
            }
        }
        return fallback;
    }

    /**
     * Colors are held as Number values and truncated with intValue. The fallback is returned when
     * no matching numeric property exists.
     */
    @Unique
    private static int eclipse$getColor(Module module, String propertyId, int fallback) {
        String target = propertyId.toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
        for (Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target) && property.getValue() instanceof Number n) {
                return n.intValue();
            }
        }
        return fallback;
    }
}

/*
 * Hooks the game renderer for the aspect_ratio module and for world and hand render events. The
 * projection hook scales the matrix's horizontal term toward a configured ratio, and the FOV hook
 * can replace the computed FOV with the option value plus a compensation. During method_3188, one
 * hook records the matrix passed as argument 4 to the world render call. The next builds a matrix
 * stack from it right after that call and dispatches a RenderWorldEvent. A third runs
 * HandShaderRenderer after method_3172, and a tail hook resets the depth mask and blending.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.event.EventDispatcher;
import client.eclipse.event.impl.render.RenderWorldEvent;
import client.eclipse.renderer.shader.HandShaderRenderer;

import com.mojang.blaze3d.opengl.GlStateManager;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4599;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * GameRenderer mixin — handles aspect-ratio projection, FOV lock and the world/hand render hooks.
 */
@Mixin(class_757.class)
public abstract class EclipseGameRendererMixin {

    /**
     * Shadowed field whose method_23000 result is passed to each RenderWorldEvent.
     */
    @Final @Shadow private class_4599 field_20948;
    /**
     * Holds the matrix from the most recent capture. It is null only before the first capture, in
     * which case the stack gets just a camera rotation.
     */
    @Unique private Matrix4f eclipse$capturedPositionMatrix;

    @Inject(method = "method_22973", at = @At("RETURN"), cancellable = true)
    public void eclipse$getBasicProjectionMatrix(float fovDegrees, CallbackInfoReturnable<Matrix4f> cir) {
        try {
            client.eclipse.feature.module.Module aspectRatio = EclipseMainClient.getInstance().getModuleRepository().getModule("aspect_ratio");
            if (aspectRatio == null || !aspectRatio.isEnabled()) return;
            double ratio = eclipse$getNumber(aspectRatio, "ratio", 1.777D);
            class_310 mc = class_310.method_1551();
            // Window width over height, for example 1920 / 1080 = 1.778.
            float currentRatio = (float) mc.method_22683().method_4480() / (float) mc.method_22683().method_4507();
            if (currentRatio <= 0.0f) return;
            // A 1920x1080 window with ratio 1.333 gives a factor of about 1.333, so the horizontal
            // scale grows by a third. With the default 1.777, the same window gives a factor close
            // to 1.
            float factor = (float) (currentRatio / ratio);
            Matrix4f matrix = cir.getReturnValue();
            // Only m00, the horizontal scale of the projection, is changed, and the same matrix
            // object is set as the return value.
            matrix.m00(matrix.m00() * factor);
            cir.setReturnValue(matrix);
        } catch (Exception ignored) {
        }
    }

    /**
     * When lock_fov is on, the FOV returned by method_3196 is replaced on every call with the
     * option value plus fov_compensation (default 0), discarding whatever was computed.
     */
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void eclipse$lockFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir) {
        try {
            client.eclipse.feature.module.Module aspectRatio = EclipseMainClient.getInstance().getModuleRepository().getModule("aspect_ratio");
            if (aspectRatio == null || !aspectRatio.isEnabled()) return;
            if (!eclipse$getBoolean(aspectRatio, "lock_fov", false)) return;
            class_310 mc = class_310.method_1551();
            float baseFov = mc.field_1690.method_41808().method_41753().floatValue();
            float fovCompensation = (float) eclipse$getNumber(aspectRatio, "fov_compensation", 0.0D);
            cir.setReturnValue(baseFov + fovCompensation);
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares ids after lowercasing and removing underscores and spaces. A match whose value is
     * not a Number is skipped rather than ending the scan.
     */
    @Unique
    private static double eclipse$getNumber(client.eclipse.feature.module.Module module, String propertyId, double fallback) {
        String target = propertyId.toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
        for (client.eclipse.feature.module.property.Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target) && property.getValue() instanceof Number n) {
                return n.doubleValue();
            }
        }
        return fallback;
    }

    /**
     * Works like eclipse$getNumber, but only accepts Boolean values.
     */
    @Unique
    private static boolean eclipse$getBoolean(client.eclipse.feature.module.Module module, String propertyId, boolean fallback) {
        String target = propertyId.toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
        for (client.eclipse.feature.module.property.Property<?> property : module.getPropertyList()) {
            String pid = property.getId().toLowerCase(java.util.Locale.ROOT).replace("_", "").replace(" ", "");
            if (pid.equals(target) && property.getValue() instanceof Boolean b) {
                return b;
            }
        }
        return fallback;
    }

    @ModifyArg(method = "method_3188", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_761;method_22710(Lnet/minecraft/class_9922;Lnet/minecraft/class_9779;ZLnet/minecraft/class_4184;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lcom/mojang/blaze3d/buffers/GpuBufferSlice;Lorg/joml/Vector4f;Z)V"), index = 4)
    private Matrix4f eclipse$capturePositionMatrix(Matrix4f original) {
        // Only records the matrix. It is returned unchanged, so the world render call receives the
        // same argument.
        this.eclipse$capturedPositionMatrix = original;
        return original;
    }

    /**
     * Fires right after the world render call, and so after the capture above in the same frame;
     * the stored matrix is therefore the one that call just used.
     */
    @Inject(method = "method_3188", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_761;method_22710(Lnet/minecraft/class_9922;Lnet/minecraft/class_9779;ZLnet/minecraft/class_4184;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;Lcom/mojang/blaze3d/buffers/GpuBufferSlice;Lorg/joml/Vector4f;Z)V", shift = At.Shift.AFTER))
    private void eclipse$afterWorldRender(class_9779 tickCounter, CallbackInfo ci) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;
            float tickDelta = tickCounter.method_60637(true);
            class_4587 stack = new class_4587();
            // The stack starts from the captured matrix when one exists. Otherwise it gets only
            // the camera's inverse rotation, taken as the conjugate written into a new quaternion
            // so the camera's own rotation is untouched.
            if (this.eclipse$capturedPositionMatrix != null) {
                stack.method_34425(this.eclipse$capturedPositionMatrix);
            } else {
                class_4184 camera = mc.field_1773.method_19418();
                if (camera != null) {
                    org.joml.Quaternionf viewRotation = camera.method_23767().conjugate(new org.joml.Quaternionf());
                    stack.method_22907(viewRotation);
                }
            }
            EventDispatcher.dispatch(new RenderWorldEvent(this.field_20948.method_23000(), stack, tickDelta));
            // Restores depth writes and turns blending off after the listeners run, whatever state
            // they left behind.
            GlStateManager._depthMask(true);
            GlStateManager._disableBlend();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs right after method_3172 within method_3188, and is skipped when no world or player is
     * loaded.
     */
    @Inject(method = "method_3188", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3172(FZLorg/joml/Matrix4f;)V", shift = At.Shift.AFTER))
    private void eclipse$afterRenderHand(class_9779 tickCounter, CallbackInfo ci) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;
            HandShaderRenderer.render();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Repeats the state reset at the end of method_3188 outside any try block, so it runs even
     * when the hooks above returned early or threw.
     */
    @Inject(method = "method_3188", at = @At("TAIL"))
    private void eclipse$cleanupRenderWorld(class_9779 tickCounter, CallbackInfo ci) {
        GlStateManager._depthMask(true);
        GlStateManager._disableBlend();
    }
}

/*
 * Takes over the held-item render in method_3228 when the "hand_tweaks" or "hand_shader" module is
 * enabled, placing the item itself, drawing it through method_3233 and then cancelling the
 * original. An item in use gets a fixed transform chosen by its action, built by the bow, spear or
 * crossbow helpers. Any other item gets a configurable swing from hand_tweaks, or a vanilla-style
 * swing when only hand_shader is on. Every helper changes the same matrices argument in call
 * order, so each transform builds on the ones applied before it.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;

import java.util.Locale;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class HandTweaksMixin {

    @Shadow
    protected abstract void method_3218(class_4587 matrices, float tickDelta, class_1306 arm,
                                        class_1799 item, class_1657 player);

    @Shadow
    protected abstract void method_3224(class_4587 matrices, class_1306 arm, float equipProgress);

    @Shadow
    public abstract void method_3233(class_1309 entity, class_1799 stack,
                                     class_811 transformType, class_4587 matrices,
                                     class_11659 commands, int light);

    /**
     * Cancellable so that ci.cancel() at the end skips the original body; each early return before
     * that leaves the original render fully in charge.
     */
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void eclipse$handTweaks(class_742 player,
                                    float tickDelta,
                                    float pitch,
                                    class_1268 hand,
                                    float swingProgress,
                                    class_1799 item,
                                    float equipProgress,
                                    class_4587 matrices,
                                    class_11659 commands,
                                    int light,
                                    CallbackInfo ci) {

        Module tweaksMod = eclipse$getModule("hand_tweaks");
        Module shaderMod = eclipse$getModule("hand_shader");
        boolean tweaksEnabled = tweaksMod != null && tweaksMod.isEnabled();
        boolean shaderEnabled = shaderMod != null && shaderMod.isEnabled();

        // Requiring at least one module here means that below this point, tweaks being disabled
        // implies the shader module is enabled.
        if (!tweaksEnabled && !shaderEnabled) return;

        // Empty hands are left to the original render method
        if (item.method_7960()) {
            return;
        }
        // Items carrying this component are left to the vanilla renderer
        if (item.method_57826(class_9334.field_49646)) {
            return;
        }

        boolean isMainHand = hand == class_1268.field_5808;
        // The off hand uses the opposite of method_6068(), so the same code mirrors correctly for
        // either hand.
        class_1306 arm = isMainHand ? player.method_6068() :
                player.method_6068().method_5928();

        // Paired with method_22909 after the item is drawn; no return sits between them, so the
        // pair always matches on the normal path.
        matrices.method_22903();

        // Counts as in use only when method_6115() holds and the hand from method_6058() is this
        // hand, so the other hand keeps its normal swing.
        boolean usingItem = player.method_6115() && player.method_6058() == hand;
        boolean isVanillaAction = false;

        if (usingItem) {
            class_1839 action = item.method_7976();
            // The first case reuses both shadowed methods as they are; the others call method_3224
            // and then a custom transform. All of them mark the action so the swing step below is
            // skipped, while the default case leaves the flag false and falls through to swing
            // handling.
            switch (action) {
                case field_8950, field_8946 -> {
                    this.method_3218(matrices, tickDelta, arm, item, player);
                    this.method_3224(matrices, arm, equipProgress);
                    isVanillaAction = true;
                }
                case field_8953 -> {
                    this.method_3224(matrices, arm, equipProgress);
                    eclipse$applyBowTransform(matrices, player, item, tickDelta, arm);
                    isVanillaAction = true;
                }
                case field_8951 -> {
                    this.method_3224(matrices, arm, equipProgress);
                    eclipse$applySpearTransform(matrices, player, item, tickDelta, arm);
                    isVanillaAction = true;
                }
                case field_8947 -> {
                    this.method_3224(matrices, arm, equipProgress);
                    eclipse$applyCrossbowTransform(matrices, player, item, tickDelta, arm);
                    isVanillaAction = true;
                }
                default -> {
                }
            }
        }

        if (tweaksEnabled && !isVanillaAction) {
            // Reached both when nothing is in use and when the in-use action falls into the
            // default case.
            eclipse$customSwing(tweaksMod, player, hand, swingProgress, matrices);
        } else if (!tweaksEnabled && !isVanillaAction) {
            // Fall back to vanilla swing when tweaks are disabled
            this.method_3224(matrices, arm, equipProgress);
            eclipse$applyVanillaSwing(matrices, arm, swingProgress);
        }

        // The 0.75 default shrinks the item only under hand_tweaks; when only hand_shader is
        // active the scale stays 1.
        float scale = tweaksEnabled ? (float) eclipse$getNumber(tweaksMod, "scale", 0.75) : 1.0f;
        matrices.method_22905(scale, scale, scale);

        // The draw context follows the arm on screen rather than the hand, so an off hand on the
        // field_6183 side still gets field_4322.
        class_811 ctx = arm == class_1306.field_6183 ? class_811.field_4322 :
                class_811.field_4321;
        this.method_3233(player, item, ctx, matrices, commands, light);

        matrices.method_22909();

        ci.cancel();
    }

    @Unique
    private void eclipse$customSwing(Module mod, class_742 player, class_1268 hand, float swingProgress,
                                     class_4587 matrices) {
        boolean isMainHand = hand == class_1268.field_5808;
        class_1306 arm = isMainHand ? player.method_6068() :
                player.method_6068().method_5928();
        // dir mirrors the X offset and the Y rotations for the other arm, while the X and Z
        // rotations are used unchanged.
        float dir = arm == class_1306.field_6183 ? 1.0F : -1.0F;

        float xPos = (float) eclipse$getNumber(mod, "x_pos", 0.70);
        float yPos = (float) eclipse$getNumber(mod, "y_pos", -0.40);
        float zPos = (float) eclipse$getNumber(mod, "z_pos", -0.85);

        float rotX = (float) eclipse$getNumber(mod, "rot_x", 0.0);
        float rotY = (float) eclipse$getNumber(mod, "rot_y", -13.0);
        float rotZ = (float) eclipse$getNumber(mod, "rot_z", 8.0);

        float swingX = (float) eclipse$getNumber(mod, "swing_x", -55.0);
        float swingY = (float) eclipse$getNumber(mod, "swing_y", 0.0);
        float swingZ = (float) eclipse$getNumber(mod, "swing_z", 90.0);

        // Stored as a percentage: 100 gives 1.0, while 50 gives 0.5, which doubles the rate at
        // which swingProgress advances the swing.
        float speed = (float) eclipse$getNumber(mod, "speed", 100.0) / 100.0f;

        // Dividing by speed and capping at 1 means that with speed 0.5 a swingProgress of 0.5
        // already reaches the cap, and the rest of the swing is held at the capped value.
        float swingAmount = class_3532.method_15374(
                class_3532.method_15355(Math.min(swingProgress / speed, 1.0f)) * (float) Math.PI);

        matrices.method_46416(xPos * dir, yPos, zPos);

        // Each axis's swing angle comes from method_16439 with swingAmount, 0 and the configured
        // swing angle; only the Y target is mirrored by dir.
        float swingRotX = class_3532.method_16439(swingAmount, 0.0F, swingX);
        float swingRotY = class_3532.method_16439(swingAmount, 0.0F, swingY * dir);
        float swingRotZ = class_3532.method_16439(swingAmount, 0.0F, swingZ);

        // The rotations are applied in X, Y, Z order after the translation, each adding the static
        // base angle to its swing angle, so changing the order changes the final pose.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(rotX + swingRotX));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotY * dir + swingRotY));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(rotZ + swingRotZ));
    }

    @Unique
    private static void eclipse$applyVanillaSwing(class_4587 matrices, class_1306 arm, float swingProgress) {
        // Rebuilds the swing when only hand_shader is active, because cancelling the original
        // would otherwise leave the item with no swing motion.
        int dir = arm == class_1306.field_6183 ? 1 : -1;

        float sway = class_3532.method_15374(swingProgress * swingProgress * (float) Math.PI);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * (45.0F + sway * -20.0F)));

        float wave = class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * wave * -20.0F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(wave * -80.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
    }

    @Unique
    private void eclipse$applyBowTransform(class_4587 matrices, class_742 player, class_1799 item, float tickDelta,
                                           class_1306 arm) {
        int dir = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(dir * -0.2785682F, 0.18344387F, 0.15731531F);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-13.935F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 35.3F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * -9.785F));
        // useTime is the result of method_7935 for this player minus (method_6014() − tickDelta +
        // 1), so tickDelta makes the pull move smoothly between ticks.
        float useTime = (float) item.method_7935(player) -
                ((float) player.method_6014() - tickDelta + 1.0F);
        float pullProgress = useTime / 20.0F;
        // The eased curve divides by 20 ticks first: a useTime of 10 gives 0.5, then (0.25 + 1) /
        // 3 ≈ 0.417, and it reaches 1 at 20 ticks before the cap.
        pullProgress = (pullProgress * pullProgress + pullProgress * 2.0F) / 3.0F;
        if (pullProgress > 1.0F) pullProgress = 1.0F;

        // Below 0.1 there is no wobble; above it, the Y offset grows with pullProgress − 0.1.
        if (pullProgress > 0.1F) {
            float sin = class_3532.method_15374((useTime - 0.1F) * 1.3F);
            float delta = pullProgress - 0.1F;
            float offset = sin * delta;
            matrices.method_46416(offset * 0.0F, offset * 0.004F, offset * 0.0F);
        }

        matrices.method_46416(pullProgress * 0.0F, pullProgress * 0.0F, pullProgress * 0.04F);
        // Only Z is stretched, up to 1.2 times at full pull, and it comes before the final
        // dir-mirrored rotation, so the stretch happens in the frame that rotation then turns.
        matrices.method_22905(1.0F, 1.0F, 1.0F + pullProgress * 0.2F);
        matrices.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
    }

    @Unique
    private void eclipse$applySpearTransform(class_4587 matrices, class_742 player, class_1799 item, float tickDelta,
                                             class_1306 arm) {
        int dir = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(dir * -0.5F, 0.7F, 0.1F);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-55.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 35.3F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * -9.785F));

        float useTime = (float) item.method_7935(player) -
                ((float) player.method_6014() - tickDelta + 1.0F);
        // Unlike the bow there is no easing curve: progress is linear and full after 10 ticks, and
        // the Z push reaches 0.2 instead of 0.04.
        float pullProgress = useTime / 10.0F;
        if (pullProgress > 1.0F) pullProgress = 1.0F;

        if (pullProgress > 0.1F) {
            float sin = class_3532.method_15374((useTime - 0.1F) * 1.3F);
            float delta = pullProgress - 0.1F;
            float offset = sin * delta;
            matrices.method_46416(offset * 0.0F, offset * 0.004F, offset * 0.0F);
        }

        matrices.method_46416(0.0F, 0.0F, pullProgress * 0.2F);
        matrices.method_22905(1.0F, 1.0F, 1.0F + pullProgress * 0.2F);
        matrices.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
    }

    @Unique
    private void eclipse$applyCrossbowTransform(class_4587 matrices, class_742 player, class_1799 item, float tickDelta,
                                                class_1306 arm) {
        int dir = arm == class_1306.field_6183 ? 1 : -1;
        matrices.method_46416(dir * -0.4785682F, -0.094387F, 0.05731531F);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-11.935F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 65.3F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * -9.785F));

        float useTime = (float) item.method_7935(player) -
                ((float) player.method_6014() - tickDelta + 1.0F);
        // The divisor comes from method_7775 for this item and player, so how long a full pull
        // takes depends on the item rather than on a fixed tick count.
        float pullProgress = useTime / (float) class_1764.method_7775(item, player);
        if (pullProgress > 1.0F) pullProgress = 1.0F;

        if (pullProgress > 0.1F) {
            float sin = class_3532.method_15374((useTime - 0.1F) * 1.3F);
            float delta = pullProgress - 0.1F;
            float offset = sin * delta;
            matrices.method_46416(offset * 0.0F, offset * 0.004F, offset * 0.0F);
        }

        matrices.method_46416(0.0F, 0.0F, pullProgress * 0.04F);
        matrices.method_22905(1.0F, 1.0F, 1.0F + pullProgress * 0.2F);
        matrices.method_22907(class_7833.field_40715.rotationDegrees(dir * 45.0F));
    }

    /**
     * Any failure while looking up the module gives null, so the caller treats that module as
     * disabled instead of breaking the render.
     */
    @Unique
    private static Module eclipse$getModule(String moduleId) {
        try {
            return EclipseMainClient.getInstance().getModuleRepository().getModule(moduleId);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private static double eclipse$getNumber(Module module, String propertyId, double fallback) {
        String targetId = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
        // A match whose value is not a Number does not stop the scan; a later matching id can
        // still supply the value, and the fallback is used only when none qualifies.
        for (Property<?> property : module.getPropertyList()) {
            String propId = property.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
            if (propId.equals(targetId)) {
                Object value = property.getValue();
                if (value instanceof Number n) {
                    return n.doubleValue();
                }
            }
        }
        return fallback;
    }
}

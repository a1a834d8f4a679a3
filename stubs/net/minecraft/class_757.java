/* Stand-in for the host's class_757 (not the real class): only the members this mod uses, plus
 * the frame it renders (lightmap, projection, fog, world, hand), recording what it computed. */
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_757 {
    private final class_4599 field_20948 = new class_4599();
    private final class_4184 camera = new class_4184();
    public final class_765 lightmap = new class_765();
    public final class_758 fogRenderer = new class_758();
    public final class_761 worldRenderer = new class_761();
    public final class_759 heldItemRenderer = new class_759();
    /** What the last frame used: the FOV returned by method_3196 and the projection built from it. */
    public float lastFov;
    public Matrix4f lastProjection;

    public class_4184 method_19418() { return camera; }

    /** Projection from the FOV and the window aspect. */
    public Matrix4f method_22973(float fovDegrees) {
        class_1041 window = class_310.method_1551().method_22683();
        return new Matrix4f().perspective(fovDegrees * (float) (Math.PI / 180.0),
                (float) window.method_4480() / (float) window.method_4507(), 0.05F, 512.0F);
    }

    /** The options' FOV, widened by 15% while the player sprints. */
    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        class_310 mc = class_310.method_1551();
        float fov = mc.field_1690.method_41808().method_41753();
        return mc.field_1724 != null && mc.field_1724.sprinting ? fov * 1.15F : fov;
    }

    /** One frame: lightmap, projection, fog, world, then the hand. */
    public void method_3188(class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        float tickDelta = tickCounter.method_60637(true);
        lightmap.method_3313(tickDelta);
        lastFov = method_3196(camera, tickDelta, true);
        lastProjection = method_22973(lastFov);
        Vector4f fog = fogRenderer.method_3211(camera, 12, tickCounter, tickDelta, mc.field_1687); // 12 chunks
        Matrix4f position = new Matrix4f();
        worldRenderer.method_22710(new class_9922(), tickCounter, false, camera, position, lastProjection,
                new Matrix4f(lastProjection), (GpuBufferSlice) null, fog, false);
        this.method_3172(tickDelta, false, position);
    }

    /** Renders the local player's held main-hand item. */
    public void method_3172(float tickDelta, boolean sleeping, Matrix4f position) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        heldItemRenderer.method_3228(player, tickDelta, player.method_36455(), class_1268.field_5808,
                player.field_6229, player.method_6047(), 0.0F, new class_4587(), null, 15728880);
        // Puts real hand pixels (depth below 1) into the main framebuffer for the hand shaders.
        class_310.method_1551().method_1522().drawStandInHand();
    }
}

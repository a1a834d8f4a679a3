/* Stand-in for the host's class_761 (not the real class): its world render only hands each end
 * crystal to the crystal renderer and runs Fabric's AFTER_ENTITIES callbacks; nothing is drawn. */
package net.minecraft;

public class class_761 {
    public final class_892 crystalRenderer = new class_892();

    public void method_22710(class_9922 allocator, class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera,
                             org.joml.Matrix4f positionMatrix, org.joml.Matrix4f projectionMatrix, org.joml.Matrix4f cullProjection,
                             com.mojang.blaze3d.buffers.GpuBufferSlice fogBuffer, org.joml.Vector4f fogColor, boolean renderSky) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return;
        for (class_1297 entity : world.method_18112()) {
            if (entity instanceof class_1511 crystal) {
                class_10014 state = new class_10014();
                state.field_53328 = crystal.field_6012 + tickCounter.method_60637(true);
                state.field_61820 = 15728640; // sky light 15, block light 0
                // Uses an untranslated stack, unlike the host, which places each entity relative
                // to the camera.
                crystalRenderer.method_3908(state, new class_4587(), null, new class_12075());
            }
        }
        // Fabric's AFTER_ENTITIES: a fresh matrix stack and the entity consumers, drawn after the callbacks.
        class_4597.class_4598 consumers = new class_4597.class_4598();
        class_4587 matrices = new class_4587();
        net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext context = new net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext() {
            public class_4587 matrices() { return matrices; }
            public class_4597 consumers() { return consumers; }
        };
        for (var l : net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents.AFTER_ENTITIES.listeners()) l.afterEntities(context);
        consumers.method_22993();
    }
}

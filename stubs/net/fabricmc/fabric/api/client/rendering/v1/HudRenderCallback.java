/* Stand-in for the host's HudRenderCallback (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.rendering.v1;

public interface HudRenderCallback {
    net.fabricmc.fabric.api.event.Event<HudRenderCallback> EVENT = new net.fabricmc.fabric.api.event.Event<>();
    void onHudRender(net.minecraft.class_332 drawContext, net.minecraft.class_9779 tickCounter);
}

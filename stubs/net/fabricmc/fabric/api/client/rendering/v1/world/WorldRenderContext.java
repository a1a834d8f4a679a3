/* Stand-in for the host's WorldRenderContext (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.rendering.v1.world;

public interface WorldRenderContext {
    net.minecraft.class_4587 matrices();
    net.minecraft.class_4597 consumers();
}

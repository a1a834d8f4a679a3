/* Stand-in for the host's WorldRenderEvents (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.rendering.v1.world;

public final class WorldRenderEvents {
    public static final net.fabricmc.fabric.api.event.Event<WorldRenderEvents.AfterEntities> AFTER_ENTITIES = new net.fabricmc.fabric.api.event.Event<>();
    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }
}

package client.eclipse.event.impl.render;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Event fired whenever the world is being rendered.
 *
 * @param vertexConsumers Vertex consumers of the game
 * @param matrixStack     Matrix stack
 * @param tickDelta       Tick delta as {@code float}
 */
public record RenderWorldEvent(class_4597.class_4598 vertexConsumers, class_4587 matrixStack,
                               float tickDelta) {
}

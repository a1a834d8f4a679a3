package client.eclipse.event.impl.game;

import net.minecraft.class_310;

/**
 * Event fired whenever the player is in a world and the main client is ticking.
 *
 * @param client Instance of a Minecraft client.
 */
public record InWorldTickEvent(class_310 client) {
}

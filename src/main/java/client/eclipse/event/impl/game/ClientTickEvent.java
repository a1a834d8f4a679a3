package client.eclipse.event.impl.game;

import net.minecraft.class_310;

/**
 * Event fired whenever the main client is ticking.
 *
 * @param client Instance of a Minecraft client
 */
public record ClientTickEvent(class_310 client) {
}

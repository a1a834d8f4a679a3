package client.eclipse.event.impl.render;

import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Event fired whenever the HUD of the game is being rendered.
 *
 * @param context     Instance of {@link class_332}
 * @param tickCounter Instance of {@link class_9779}
 */
public record HudRenderEvent(class_332 context, class_9779 tickCounter) {
}

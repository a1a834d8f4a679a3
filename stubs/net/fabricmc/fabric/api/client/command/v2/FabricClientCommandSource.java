/* Stand-in for the host's FabricClientCommandSource (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
    void sendFeedback(net.minecraft.class_2561 message);
}

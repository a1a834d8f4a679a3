/* Stand-in for the host's ClientCommandRegistrationCallback (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.command.v2;

public interface ClientCommandRegistrationCallback {
    net.fabricmc.fabric.api.event.Event<ClientCommandRegistrationCallback> EVENT = new net.fabricmc.fabric.api.event.Event<>();
    void register(com.mojang.brigadier.CommandDispatcher<FabricClientCommandSource> dispatcher, net.minecraft.class_7157 registryAccess);
}

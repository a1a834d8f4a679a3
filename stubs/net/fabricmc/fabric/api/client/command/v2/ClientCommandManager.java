/* Stand-in for the host's ClientCommandManager (not the real class): only the members this mod uses. */
package net.fabricmc.fabric.api.client.command.v2;

public final class ClientCommandManager {
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) { return com.mojang.brigadier.builder.LiteralArgumentBuilder.literal(name); }
}

/* Stand-in for the host's CommandDispatcher (not the real class): only the members this mod uses. */
package com.mojang.brigadier;

public class CommandDispatcher<S> {
    public com.mojang.brigadier.tree.LiteralCommandNode<S> register(com.mojang.brigadier.builder.LiteralArgumentBuilder<S> command) { return null; }
}

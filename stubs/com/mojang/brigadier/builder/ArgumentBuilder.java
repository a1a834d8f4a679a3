/* Stand-in for the host's ArgumentBuilder (not the real class): only the members this mod uses. */
package com.mojang.brigadier.builder;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final java.util.List<ArgumentBuilder<S, ?>> arguments = new java.util.ArrayList<>();
    com.mojang.brigadier.Command<S> command;

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return (T) this; }
    @SuppressWarnings("unchecked")
    public T executes(com.mojang.brigadier.Command<S> command) { this.command = command; return (T) this; }
    public abstract com.mojang.brigadier.tree.LiteralCommandNode<S> build();
}

/* Stand-in for the host's LiteralArgumentBuilder (not the real class): only the members this mod uses. */
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    /** Builds the node tree (only literal children exist in this stand-in). */
    @Override
    public com.mojang.brigadier.tree.LiteralCommandNode<S> build() {
        com.mojang.brigadier.tree.LiteralCommandNode<S> node = new com.mojang.brigadier.tree.LiteralCommandNode<>(literal, command);
        for (ArgumentBuilder<S, ?> child : arguments) node.addChild(child.build());
        return node;
    }
}

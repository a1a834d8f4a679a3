/* Stand-in for the host's CommandDispatcher (not the real class): only the members this mod uses. */
package com.mojang.brigadier;

public class CommandDispatcher<S> {
    private final com.mojang.brigadier.tree.LiteralCommandNode<S> root = new com.mojang.brigadier.tree.LiteralCommandNode<>("", null);

    public com.mojang.brigadier.tree.LiteralCommandNode<S> register(com.mojang.brigadier.builder.LiteralArgumentBuilder<S> command) {
        com.mojang.brigadier.tree.LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the literal tree word by word and runs the last node's command; an unknown or incomplete
     *  command throws IllegalArgumentException (the real one throws CommandSyntaxException). */
    public int execute(String input, S source) {
        com.mojang.brigadier.tree.LiteralCommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null) throw new IllegalArgumentException("Unknown command: " + input);
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.getCommand().run(new com.mojang.brigadier.context.CommandContext<>(source));
    }
}

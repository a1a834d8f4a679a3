/* Stand-in for the host's LiteralCommandNode (not the real class): only the members this mod uses. */
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> {
    private final String literal;
    private final com.mojang.brigadier.Command<S> command;
    private final java.util.Map<String, LiteralCommandNode<S>> children = new java.util.LinkedHashMap<>();

    public LiteralCommandNode(String literal, com.mojang.brigadier.Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() { return literal; }
    public com.mojang.brigadier.Command<S> getCommand() { return command; }
    public LiteralCommandNode<S> getChild(String name) { return children.get(name); }
    /**
     * A same-named child replaces the old one; Brigadier merges them instead.
     */
    public void addChild(LiteralCommandNode<S> node) { children.put(node.getLiteral(), node); }
}

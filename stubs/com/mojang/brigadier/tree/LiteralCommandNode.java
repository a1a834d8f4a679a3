/* Stand-in for the host's LiteralCommandNode (not the real class): only the members this mod uses. */
package com.mojang.brigadier.tree;

public class LiteralCommandNode<S> {
}

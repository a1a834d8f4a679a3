/* Stand-in for the host's LiteralArgumentBuilder (not the real class): only the members this mod uses. */
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
}

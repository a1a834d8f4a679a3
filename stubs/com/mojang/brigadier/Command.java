/* Stand-in for the host's Command (not the real class): only the members this mod uses. */
package com.mojang.brigadier;

public interface Command<S> {
    int run(com.mojang.brigadier.context.CommandContext<S> context);
}

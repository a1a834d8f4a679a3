/* Stand-in for the host's CommandContext (not the real class): only the members this mod uses. */
package com.mojang.brigadier.context;

public class CommandContext<S> {
    public S getSource() { return null; }
}

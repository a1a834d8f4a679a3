/* Stand-in for the host's RenderSystem (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static GpuDevice getDevice() { return null; }
}

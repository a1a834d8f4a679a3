/* Stand-in for the host's GpuTextureView (not the real class): the texture it views. */
package com.mojang.blaze3d.textures;

public abstract class GpuTextureView {
    private final GpuTexture texture;
    protected GpuTextureView(GpuTexture texture) { this.texture = texture; }
    public GpuTexture texture() { return texture; }
}

/* Stand-in for the host's GpuTexture (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.textures;

public abstract class GpuTexture {
    /**
     * Always null here, unlike the host, which returns the texture's label.
     */
    public String getLabel() { return null; }
}

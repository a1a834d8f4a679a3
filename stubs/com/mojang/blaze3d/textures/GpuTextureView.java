/* Stand-in for the host's GpuTextureView (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.textures;

public abstract class GpuTextureView {
}

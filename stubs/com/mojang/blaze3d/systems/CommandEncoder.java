/* Stand-in for the host's CommandEncoder (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.systems;

public interface CommandEncoder {
    RenderPass createRenderPass(java.util.function.Supplier<String> label, com.mojang.blaze3d.textures.GpuTextureView color, java.util.OptionalInt clearColor, com.mojang.blaze3d.textures.GpuTextureView depth, java.util.OptionalDouble clearDepth);
}

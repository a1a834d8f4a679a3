/* Stand-in for the host's RenderPass (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.systems;

public interface RenderPass extends AutoCloseable {
    void setPipeline(com.mojang.blaze3d.pipeline.RenderPipeline pipeline);
    void close();
}

/* Stand-in for the host's GpuDevice (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.systems;

public interface GpuDevice {
    CommandEncoder createCommandEncoder();
}

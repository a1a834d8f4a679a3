/* Stand-in for the host's GpuBufferSlice (not the real class): only named by the world render call. */
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
}

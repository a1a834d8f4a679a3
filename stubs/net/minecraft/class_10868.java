/* Stand-in for the host's class_10868 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_10868 extends com.mojang.blaze3d.textures.GpuTexture {
    public int method_68427() { return 0; }
}

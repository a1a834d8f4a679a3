/* Stand-in for the host's class_276 (not the real class): only the members this mod uses. */
package net.minecraft;

public abstract class class_276 {
    public int field_1482;
    public int field_1481;
    public boolean field_1478;
    public com.mojang.blaze3d.textures.GpuTexture method_30277() { return null; }
    public com.mojang.blaze3d.textures.GpuTexture method_30278() { return null; }
    public com.mojang.blaze3d.textures.GpuTextureView method_71639() { return null; }
    public com.mojang.blaze3d.textures.GpuTextureView method_71640() { return null; }
}

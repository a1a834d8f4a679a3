/* Stand-in for the host's class_10868 (GlTexture; not the real class): a GL texture name. */
package net.minecraft;

public class class_10868 extends com.mojang.blaze3d.textures.GpuTexture {
    private final int glId;
    public class_10868(int glId) { this.glId = glId; }
    public int method_68427() { return glId; }
}

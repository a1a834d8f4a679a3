/* Stand-in for the host's GlStateManager (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.opengl;

public class GlStateManager {
    /**
     * No-ops here; the host's versions change GL depth mask and blending.
     */
    public static void _depthMask(boolean mask) {  }
    public static void _disableBlend() {  }
}

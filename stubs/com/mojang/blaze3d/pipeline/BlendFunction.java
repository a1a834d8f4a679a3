/* Stand-in for the host's BlendFunction (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.pipeline;

public final class BlendFunction {
    public static final BlendFunction TRANSLUCENT = new BlendFunction();
}

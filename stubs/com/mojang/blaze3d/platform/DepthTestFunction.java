/* Stand-in for the host's DepthTestFunction (not the real class): only the members this mod uses. */
package com.mojang.blaze3d.platform;

public enum DepthTestFunction {
    NO_DEPTH_TEST, LEQUAL_DEPTH_TEST;
}

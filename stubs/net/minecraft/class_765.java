/* Stand-in for the host's class_765 (not the real class): computes the gamma and sky light
 * colour from its option values and records them. */
package net.minecraft;

import org.joml.Vector3f;

public class class_765 {
    /** Option values read as the host reads them (darkness effect scale first, then gamma). */
    public Double darknessScale = 1.0, gamma = 0.5;
    public int skyLightColor = 0xFFFFFF;
    /** Last computed values. */
    public float lastDarkness, lastGamma;
    public Vector3f lastSkyColor;

    public void method_3313(float tickDelta) {
        lastDarkness = darknessScale.floatValue();
        lastGamma = gamma.floatValue();
        lastSkyColor = class_9848.method_64963(skyLightColor);
    }
}

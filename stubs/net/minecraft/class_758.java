/* Stand-in for the host's class_758 (not the real class): computes a plain fog colour and
 * distances and records what it writes to the fog buffer. */
package net.minecraft;

import java.nio.ByteBuffer;
import org.joml.Vector4f;

public class class_758 {
    /** Sky-blue fog at full density; a world's dimension colour is not modelled. */
    public int skyColor = 0xFF9EC3FF;
    /** Last values written: colour (w = density), environment start/end, render-distance start/end. */
    public final Vector4f written = new Vector4f();
    public float envStart, envEnd, renderStart, renderEnd;

    /** Fog colour and distances for the given view distance (in chunks), written to the buffer. */
    public Vector4f method_3211(class_4184 camera, int viewDistance, class_9779 counter, float tickDelta, class_638 world) {
        Vector4f color = new Vector4f(((skyColor >> 16) & 0xFF) / 255.0F, ((skyColor >> 8) & 0xFF) / 255.0F,
                (skyColor & 0xFF) / 255.0F, 1.0F);
        float end = viewDistance * 16.0F;
        this.method_71110(null, 0, color, 0.0F, end, end * 0.9F, end, end, end * 2.0F);
        return color;
    }

    public void method_71110(ByteBuffer buffer, int offset, Vector4f color, float envStart, float envEnd,
                             float rdStart, float rdEnd, float skyEnd, float cloudEnd) {
        written.set(color);
        this.envStart = envStart;
        this.envEnd = envEnd;
        this.renderStart = rdStart;
        this.renderEnd = rdEnd;
    }
}

/* Stand-in for the host's class_4597 (VertexConsumerProvider; not the real class): the Immediate
 * records the vertices it is given per render layer; a flush moves them to the drawn log that the
 * driver reads. Nothing is rasterised. */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    /** One recorded vertex: transformed position, ARGB colour, texture coordinates. */
    final class Vertex {
        public final float x, y, z;
        public int color = 0xFFFFFFFF;
        public float u, v;
        Vertex(Vector3f p) { x = p.x; y = p.y; z = p.z; }
    }

    /** Vertex consumer that keeps every vertex it receives. */
    final class Recorder implements class_4588 {
        public final List<Vertex> vertices = new ArrayList<>();
        private Vertex last() { return vertices.get(vertices.size() - 1); }
        public class_4588 method_22918(Matrix4f m, float x, float y, float z) { vertices.add(new Vertex(m.transformPosition(x, y, z, new Vector3f()))); return this; }
        public class_4588 method_22915(float r, float g, float b, float a) { return method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)); }
        public class_4588 method_1336(int r, int g, int b, int a) { last().color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF; return this; }
        public class_4588 method_22913(float u, float v) { last().u = u; last().v = v; return this; }
        /**
         * Ignores the normal, unlike the host's consumer, which writes it into the vertex.
         */
        public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) { return this; }
    }

    class class_4598 implements class_4597 {
        /** Vertices flushed by any Immediate, per layer, until the driver takes them. */
        private static final Map<class_1921, List<Vertex>> DRAWN = new LinkedHashMap<>();
        private final Map<class_1921, Recorder> pending = new LinkedHashMap<>();

        public class_4588 method_73477(class_1921 layer) { return pending.computeIfAbsent(layer, l -> new Recorder()); }
        public void method_22993() { for (class_1921 layer : new ArrayList<>(pending.keySet())) method_22994(layer); }
        public void method_22994(class_1921 layer) {
            Recorder r = pending.remove(layer);
            if (r != null && !r.vertices.isEmpty()) DRAWN.computeIfAbsent(layer, l -> new ArrayList<>()).addAll(r.vertices);
        }
        /** Returns and clears the drawn log (driver side). */
        public static Map<class_1921, List<Vertex>> takeDrawn() {
            Map<class_1921, List<Vertex>> out = new LinkedHashMap<>(DRAWN);
            DRAWN.clear();
            return out;
        }
    }
}

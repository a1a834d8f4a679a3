package client.eclipse.renderer.world;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * World-space drawing helpers for the render runtime. All coordinates are camera-relative; every
 * method writes into vcp.method_73477(layer) under the stack's current matrix and never flushes,
 * since the caller flushes once per frame.
 *
 * Colours: the RGB of the int colour is used and the float alpha argument is the vertex alpha
 * (clamped to 0..1). drawCone is the exception and uses the full ARGB of both colours.
 * Quad layers take triangles as quads whose last vertex repeats the third.
 */
public final class Render3DUtility {

    /**
     * Static helpers only; never instantiated.
     */
    private Render3DUtility() {}

    /**
     * Feet position interpolated by tickDelta, minus the camera position.
     */
    public static class_243 getEntityRenderPos(class_1297 entity, float tickDelta) {
        // Interpolating by tickDelta keeps the result smooth between ticks at high frame rates.
        final class_243 pos = entity.method_30950(tickDelta);
        // Subtracting the camera position gives the camera-relative coordinates every draw method
        // here expects.
        final class_243 cam = class_310.method_1551().field_1773.method_19418().method_71156();
        return new class_243(pos.field_1352 - cam.field_1352, pos.field_1351 - cam.field_1351, pos.field_1350 - cam.field_1350);
    }

    /**
     * Camera-facing textured quad of edge length size centred on (x, y, z), rolled by rotationDeg
     * degrees about the view axis.
     */
    public static void drawTexturedBillboard(class_4587 matrices, class_4597.class_4598 vcp, class_2960 texture, double x, double y, double z, float size, int color, float alpha, float rotationDeg, float cameraYaw, float cameraPitch, boolean throughWalls) {
        // Same orientation as the camera itself: yaw about Y, then pitch about X, then the roll.
        final Quaternionf q = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(cameraYaw), (float) -Math.toRadians(cameraPitch), 0f).rotateZ((float) Math.toRadians(rotationDeg));
        // Half-axes, so a size of 2 puts the corners at ±1 along each axis.
        final float half = size * 0.5f;
        // The X and Y half-axes are turned into the view plane, so the quad always faces the
        // camera.
        texturedQuad(matrices, vcp, CustomRenderLayers.getTextured(texture, throughWalls), x, y, z, q.transform(new Vector3f(half, 0f, 0f)), q.transform(new Vector3f(0f, half, 0f)), color, alpha);
    }

    /**
     * Without a depth flag the billboard draws through walls.
     */
    public static void drawTexturedBillboard(class_4587 matrices, class_4597.class_4598 vcp, class_2960 texture, double x, double y, double z, float size, int color, float alpha, float rotationDeg, float cameraYaw, float cameraPitch) {
        drawTexturedBillboard(matrices, vcp, texture, x, y, z, size, color, alpha, rotationDeg, cameraYaw, cameraPitch, true);
    }

    /**
     * Billboard with the particle texture of a shape index (see ParticleTextureManager.getTexture).
     */
    public static void drawTexturedBillboardShape(class_4587 matrices, class_4597.class_4598 vcp, double x, double y, double z, float size, int color, float alpha, float rotationDeg, float cameraYaw, float cameraPitch, int shape) {
        // The shape index only picks the texture; everything else is passed through unchanged.
        drawTexturedBillboard(matrices, vcp, ParticleTextureManager.getTexture(shape), x, y, z, size, color, alpha, rotationDeg, cameraYaw, cameraPitch, true);
    }

    /**
     * Flat textured quad in the XZ plane at height y, corners at ±radius, turned about Y by
     * rotationDeg degrees. Drawn without a depth test.
     */
    public static void drawGroundTexturedQuad(class_4587 matrices, class_4597.class_4598 vcp, class_2960 texture, double x, double y, double z, float radius, int color, float alpha, float rotationDeg) {
        final Quaternionf q = new Quaternionf().rotationY((float) Math.toRadians(rotationDeg));
        // Radius is a half-axis, so a radius of 1 gives a 2×2 quad.
        texturedQuad(matrices, vcp, CustomRenderLayers.getTexturedNoDepth(texture), x, y, z, q.transform(new Vector3f(radius, 0f, 0f)), q.transform(new Vector3f(0f, 0f, radius)), color, alpha);
    }

    /**
     * Horizontal ring of width thickness centred on radius, built from segments quads.
     */
    public static void drawCircle(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, float radius, float thickness, int segments, int color, float alpha) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        // The inner edge is clamped at 0, so a thickness over twice the radius fills to the centre
        // rather than crossing it. Example: radius 1, thickness 0.2 gives inner 0.9 and outer 1.1.
        final float inner = Math.max(0f, radius - thickness * 0.5f); final float outer = radius + thickness * 0.5f;
        // A segments value of 0 or below draws nothing.
        for (int i = 0; i < segments; i++) {
            // The last segment ends at exactly 2π, so the ring closes without a gap.
            final double a0 = Math.PI * 2.0 * i / segments; final double a1 = Math.PI * 2.0 * (i + 1) / segments;
            vertex(vc, mat, x + Math.cos(a0) * inner, y, z + Math.sin(a0) * inner, color, alpha);
            vertex(vc, mat, x + Math.cos(a0) * outer, y, z + Math.sin(a0) * outer, color, alpha);
            vertex(vc, mat, x + Math.cos(a1) * outer, y, z + Math.sin(a1) * outer, color, alpha);
            vertex(vc, mat, x + Math.cos(a1) * inner, y, z + Math.sin(a1) * inner, color, alpha);
        }
    }

    /**
     * Horizontal disk as a fan of pie slices; alpha fades from the centre to zero at the rim.
     */
    public static void drawFilledCircle(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, float radius, int segments, int color, float alpha) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        for (int i = 0; i < segments; i++) {
            final double a0 = Math.PI * 2.0 * i / segments; final double a1 = Math.PI * 2.0 * (i + 1) / segments;
            // Only the centre carries the alpha argument; the rim vertices use 0, which gives the
            // fade.
            vertex(vc, mat, x, y, z, color, alpha);
            vertex(vc, mat, x + Math.cos(a0) * radius, y, z + Math.sin(a0) * radius, color, 0f);
            vertex(vc, mat, x + Math.cos(a1) * radius, y, z + Math.sin(a1) * radius, color, 0f);
            vertex(vc, mat, x + Math.cos(a1) * radius, y, z + Math.sin(a1) * radius, color, 0f);
        }
    }

    /**
     * The six faces of the box [x, x+width] × [y, y+height] × [z, z+depth].
     */
    public static void drawFilledBox(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, double width, double height, double depth, int color, float alpha) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        // A negative size puts the far corner on the other side of the origin.
        final double x2 = x + width, y2 = y + height, z2 = z + depth;
        // Each row is one face given as four xyz corners, so 12 values and 4 vertices per face.
        final double[][] faces = {
                {x, y, z, x2, y, z, x2, y, z2, x, y, z2}, {x, y2, z, x, y2, z2, x2, y2, z2, x2, y2, z},
                {x, y, z, x, y2, z, x2, y2, z, x2, y, z}, {x, y, z2, x2, y, z2, x2, y2, z2, x, y2, z2},
                {x, y, z, x, y, z2, x, y2, z2, x, y2, z}, {x2, y, z, x2, y2, z, x2, y2, z2, x2, y, z2}
        };
        for (final double[] f : faces) for (int i = 0; i < 12; i += 3) vertex(vc, mat, f[i], f[i + 1], f[i + 2], color, alpha);
    }

    /**
     * The twelve edges of the same box, on a lines layer.
     */
    public static void drawBoxOutline(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, double width, double height, double depth, int color, float alpha) {
        final double x2 = x + width, y2 = y + height, z2 = z + depth;
        // Four bottom edges, then four top edges, then the four verticals.
        final double[][] edges = {
                {x, y, z, x2, y, z}, {x2, y, z, x2, y, z2}, {x2, y, z2, x, y, z2}, {x, y, z2, x, y, z},
                {x, y2, z, x2, y2, z}, {x2, y2, z, x2, y2, z2}, {x2, y2, z2, x, y2, z2}, {x, y2, z2, x, y2, z},
                {x, y, z, x, y2, z}, {x2, y, z, x2, y2, z}, {x2, y, z2, x2, y2, z2}, {x, y, z2, x, y2, z2}
        };
        // Every edge calls drawLine3D, so each gets its own consumer lookup and segment normal.
        for (final double[] e : edges) drawLine3D(matrices, vcp, layer, e[0], e[1], e[2], e[3], e[4], e[5], color, alpha);
    }

    /**
     * One segment on a lines layer; the normal is the segment direction, as the line shader needs.
     */
    public static void drawLine3D(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x1, double y1, double z1, double x2, double y2, double z2, int color, float alpha) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        final Vector3f n = new Vector3f((float) (x2 - x1), (float) (y2 - y1), (float) (z2 - z1));
        // A zero-length segment keeps the zero normal, since normalising it would divide by zero
        // and give NaN.
        if (n.lengthSquared() > 1.0e-12f) n.normalize();
        // vertex returns the consumer, so the normal attaches to the vertex just written, and both
        // ends share it.
        vertex(vc, mat, x1, y1, z1, color, alpha).method_60831(matrices.method_23760(), n.x, n.y, n.z);
        vertex(vc, mat, x2, y2, z2, color, alpha).method_60831(matrices.method_23760(), n.x, n.y, n.z);
    }

    /**
     * Cone with its base ring of radius at (x, y, z) and its apex height above; the apex takes
     * topColor and the rim bottomColor, alpha included.
     */
    public static void drawCone(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, float radius, float height, int segments, int topColor, int bottomColor) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        // Alpha comes from the top byte. Example: 0x80FF0000 gives 128/255 ≈ 0.50. vertex then
        // uses only the RGB bytes of the colour.
        final float topA = ((topColor >>> 24) & 0xFF) / 255f; final float bottomA = ((bottomColor >>> 24) & 0xFF) / 255f;
        for (int i = 0; i < segments; i++) {
            final double a0 = Math.PI * 2.0 * i / segments; final double a1 = Math.PI * 2.0 * (i + 1) / segments;
            vertex(vc, mat, x, y + height, z, topColor, topA);
            vertex(vc, mat, x + Math.cos(a0) * radius, y, z + Math.sin(a0) * radius, bottomColor, bottomA);
            vertex(vc, mat, x + Math.cos(a1) * radius, y, z + Math.sin(a1) * radius, bottomColor, bottomA);
            vertex(vc, mat, x + Math.cos(a1) * radius, y, z + Math.sin(a1) * radius, bottomColor, bottomA);
        }
    }

    /**
     * Helical ribbon of vertical width thickness around the axis through (x, z), rising from y to
     * y+height over turns revolutions and starting at rotationRad radians.
     */
    public static void drawSpiral(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, float height, float radius, float thickness, int turns, float rotationRad, int color, float alpha) {
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        // At least 24 steps even when turns is 0 or negative; the angle still uses turns as given,
        // so 0 keeps one angle throughout.
        final int steps = Math.max(1, turns) * 24; final float half = thickness * 0.5f;
        for (int i = 0; i < steps; i++) {
            final double t0 = (double) i / steps; final double t1 = (double) (i + 1) / steps;
            // Angles advance by turns full revolutions over the whole height. Example: turns 2
            // gives 48 steps of 15° each.
            final double a0 = rotationRad + t0 * turns * Math.PI * 2.0; final double a1 = rotationRad + t1 * turns * Math.PI * 2.0;
            final double x0 = x + Math.cos(a0) * radius, z0 = z + Math.sin(a0) * radius, y0 = y + t0 * height;
            final double x1 = x + Math.cos(a1) * radius, z1 = z + Math.sin(a1) * radius, y1 = y + t1 * height;
            // Each step is a vertical band from y - half to y + half between two neighbouring
            // points on the helix.
            vertex(vc, mat, x0, y0 - half, z0, color, alpha);
            vertex(vc, mat, x1, y1 - half, z1, color, alpha);
            vertex(vc, mat, x1, y1 + half, z1, color, alpha);
            vertex(vc, mat, x0, y0 + half, z0, color, alpha);
        }
    }

    /**
     * Textured quad centred on (x, y, z) spanned by the half-axes a (u) and b (v); UV covers 0..1.
     */
    private static void texturedQuad(class_4587 matrices, class_4597.class_4598 vcp, class_1921 layer, double x, double y, double z, Vector3f a, Vector3f b, int color, float alpha) {
        // The position is cast to float here, so the caller's doubles must already be
        // camera-relative to stay precise.
        final class_4588 vc = vcp.method_73477(layer); final Matrix4f mat = matrices.method_23760().method_23761();
        // Only the RGB bytes are read; the top byte of the colour is ignored.
        final float r = ((color >> 16) & 0xFF) / 255f; final float g = ((color >> 8) & 0xFF) / 255f; final float bl = (color & 0xFF) / 255f;
        final float al = Math.max(0f, Math.min(1f, alpha)); final float cx = (float) x; final float cy = (float) y; final float cz = (float) z;
        // Corners go -a-b, +a-b, +a+b, -a+b with V = 0 on the +b side, so the texture's top edge
        // lies along +b.
        vc.method_22918(mat, cx - a.x - b.x, cy - a.y - b.y, cz - a.z - b.z).method_22913(0f, 1f).method_22915(r, g, bl, al);
        vc.method_22918(mat, cx + a.x - b.x, cy + a.y - b.y, cz + a.z - b.z).method_22913(1f, 1f).method_22915(r, g, bl, al);
        vc.method_22918(mat, cx + a.x + b.x, cy + a.y + b.y, cz + a.z + b.z).method_22913(1f, 0f).method_22915(r, g, bl, al);
        vc.method_22918(mat, cx - a.x + b.x, cy - a.y + b.y, cz - a.z + b.z).method_22913(0f, 0f).method_22915(r, g, bl, al);
    }

    /**
     * Shared vertex writer: clamps alpha to 0..1, ignores the top byte of the colour, and returns
     * the consumer so a normal can be chained.
     */
    private static class_4588 vertex(class_4588 vc, Matrix4f mat, double x, double y, double z, int color, float alpha) {
        return vc.method_22918(mat, (float) x, (float) y, (float) z).method_22915(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f, Math.max(0f, Math.min(1f, alpha)));
    }
}

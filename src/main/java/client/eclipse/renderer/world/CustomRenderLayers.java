/*
 * Builds four untextured pipelines and four fixed class_1921 layers when the class loads, plus two
 * textured pipelines whose layers are created lazily for each texture id. Callers choose a variant
 * through a throughWalls flag. getQuads, getLines and getTextured return the variant with the
 * depth test turned off when the flag is true, and the depth-tested variant otherwise. The
 * untextured layers are shared singletons. Textured layers live in two maps keyed by texture id,
 * one per depth mode, and are never removed. Static initialisers run top to bottom, so each
 * pipeline field sits above the layers that use it.
 */
package client.eclipse.renderer.world;

import client.eclipse.mixin.RenderLayerAccessor;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;

/**
 * World-space render layers for custom-rendered elements in Eclipse.
 *
 * Two layer types:
 * - QUADS: filled shapes (backface culling disabled, no depth write)
 * - LINES: outlines
 *
 * Each type has two variants:
 * - NO_DEPTH: disables the depth test (renders through walls)
 * - WITH_DEPTH: keeps the depth test (occlusion enabled)
 */
public final class CustomRenderLayers {

    /**
     * Filled shapes seen through walls: culling is off so both faces of a quad draw, the depth
     * test is off, and depth is not written, so these quads never hide geometry drawn after them.
     */
    private static final RenderPipeline QUADS_NO_DEPTH_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
            .withLocation(class_2960.method_60655("eclipse", "pipeline/pos_col_quads_nodepth"))
            .withCull(false)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .withDepthWrite(false)
            .build());

    /**
     * Differs from the pipeline above only in using LEQUAL, so a quad draws only where it is at or
     * in front of what the depth buffer already holds, and terrain in front hides it.
     */
    private static final RenderPipeline QUADS_DEPTH_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56860)
            .withLocation(class_2960.method_60655("eclipse", "pipeline/pos_col_quads_depth"))
            .withCull(false)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(false)
            .build());

    /**
     * Line variant built on the class_10799.field_56859 snippet with the depth test disabled,
     * while depth writing is explicitly switched on.
     */
    private static final RenderPipeline LINES_NO_DEPTH_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56859)
            .withLocation(class_2960.method_60655("eclipse", "pipeline/lines_nodepth"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .withDepthWrite(true)
            .build());

    /**
     * Only the location is set here, so the depth test, depth write and culling all come from the
     * class_10799.field_56859 snippet and the builder defaults.
     */
    private static final RenderPipeline LINES_DEPTH_PIPELINE = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56859)
            .withLocation(class_2960.method_60655("eclipse", "pipeline/lines_depth"))
            .build());

    /**
     * Each fixed layer wraps one pipeline under its own name and passes the same 1024 argument to
     * method_75929. The four fixed layers differ only in name and pipeline.
     */
    public static final class_1921 QUADS_NO_DEPTH = RenderLayerAccessor.eclipse$of(
            "eclipse/quads_nodepth",
            class_12247.method_75927(QUADS_NO_DEPTH_PIPELINE)
                    .method_75937()
                    .method_75929(1024)
                    .method_75938()
    );

    public static final class_1921 QUADS_WITH_DEPTH = RenderLayerAccessor.eclipse$of(
            "eclipse/quads_depth",
            class_12247.method_75927(QUADS_DEPTH_PIPELINE)
                    .method_75937()
                    .method_75929(1024)
                    .method_75938()
    );

    public static final class_1921 LINES_NO_DEPTH = RenderLayerAccessor.eclipse$of(
            "eclipse/lines_nodepth",
            class_12247.method_75927(LINES_NO_DEPTH_PIPELINE)
                    .method_75937()
                    .method_75929(1024)
                    .method_75938()
    );

    public static final class_1921 LINES_WITH_DEPTH = RenderLayerAccessor.eclipse$of(
            "eclipse/lines_depth",
            class_12247.method_75927(LINES_DEPTH_PIPELINE)
                    .method_75937()
                    .method_75929(1024)
                    .method_75938()
    );

    /**
     * For example, true gives QUADS_NO_DEPTH, which is drawn through walls, and false gives
     * QUADS_WITH_DEPTH, which is occluded.
     */
    public static class_1921 getQuads(boolean throughWalls) {
        return throughWalls ? QUADS_NO_DEPTH : QUADS_WITH_DEPTH;
    }

    /**
     * Same flag rule as getQuads, applied to the line layers.
     */
    public static class_1921 getLines(boolean throughWalls) {
        return throughWalls ? LINES_NO_DEPTH : LINES_WITH_DEPTH;
    }

    // ======================================================================
    // TEXTURED QUADS — for textured particles
    // Uses POSITION_TEX_COLOR format with the PosTexCol pipeline snippet.
    // Render layers are cached per texture id.
    // ======================================================================

    private static final RenderPipeline TEXTURED_QUADS_NO_DEPTH_PIPELINE =
            class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
                    .withLocation(class_2960.method_60655("eclipse", "pipeline/pos_tex_col_quads_nodepth"))
                    .withCull(false)
                    .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build());

    /**
     * Differs from the textured pipeline above only in the LEQUAL depth test. Both blend
     * translucently and leave depth unwritten, so one particle never depth-rejects another drawn
     * after it.
     */
    private static final RenderPipeline TEXTURED_QUADS_WITH_DEPTH_PIPELINE =
            class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
                    .withLocation(class_2960.method_60655("eclipse", "pipeline/pos_tex_col_quads_depth"))
                    .withCull(false)
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withDepthWrite(false)
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                    .build());

    /**
     * computeIfAbsent fills these maps on first request, and nothing removes entries, so each map
     * grows with the number of distinct ids passed in. Because the two depth modes use separate
     * maps, one texture can end up with two layers.
     */
    private static final Map<class_2960, class_1921> TEXTURED_LAYER_CACHE = new HashMap<>();
    private static final Map<class_2960, class_1921> TEXTURED_DEPTH_LAYER_CACHE = new HashMap<>();

    /** Returns a cached RenderLayer for the given texture (no depth test). */
    public static class_1921 getTexturedNoDepth(class_2960 textureId) {
        // The layer is built only on the first request for this id, and later calls with an equal
        // id return the same instance. The name embeds id.toString(), so each texture gets its own
        // layer name, and the id is passed to method_75934 together with "Sampler0".
        return TEXTURED_LAYER_CACHE.computeIfAbsent(textureId, id ->
                RenderLayerAccessor.eclipse$of(
                        "eclipse/textured_nodepth/" + id.toString(),
                        class_12247.method_75927(TEXTURED_QUADS_NO_DEPTH_PIPELINE)
                                .method_75937()
                                .method_75934("Sampler0", id)
                                .method_75929(1024)
                                .method_75938()
                )
        );
    }

    /** Returns a cached RenderLayer for the given texture (with depth test). */
    public static class_1921 getTexturedWithDepth(class_2960 textureId) {
        // Same caching as getTexturedNoDepth, but it uses the LEQUAL pipeline, its own map and the
        // "eclipse/textured_depth/" name prefix.
        return TEXTURED_DEPTH_LAYER_CACHE.computeIfAbsent(textureId, id ->
                RenderLayerAccessor.eclipse$of(
                        "eclipse/textured_depth/" + id.toString(),
                        class_12247.method_75927(TEXTURED_QUADS_WITH_DEPTH_PIPELINE)
                                .method_75937()
                                .method_75934("Sampler0", id)
                                .method_75929(1024)
                                .method_75938()
                )
        );
    }

    /** Convenience — picks NO_DEPTH or WITH_DEPTH based on flag. */
    public static class_1921 getTextured(class_2960 textureId, boolean throughWalls) {
        // Example: (STAR, true) returns the no-depth cache entry for STAR and creates it on the
        // first call.
        return throughWalls ? getTexturedNoDepth(textureId) : getTexturedWithDepth(textureId);
    }

    private CustomRenderLayers() {
    }
}

package client.mcpvp_stats.ui.nvg;

import client.mcpvp_stats.McpvpSessionStatsClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.lwjgl.BufferUtils;
import org.lwjgl.nanovg.NanoVG;

/**
 * Loads the bundled Inter fonts into NanoVG as memory fonts.
 *
 * NanoVG is told not to free the font data, so the buffers read here must remain
 * reachable for the lifetime of the process. They are intentionally static.
 */
public final class NvgFonts {
    private static volatile boolean attempted;
    private static volatile boolean loaded;
    private static int interRegular;
    private static int interSemibold;

    private static ByteBuffer interRegularData;

    private static ByteBuffer interSemiboldData;

    private NvgFonts() {}

    /**
     * Idempotent: only attempts loading once.
     * If loading fails, {@link #loaded} stays false and callers fall back to vanilla text.
     */
    public static void ensureLoaded() {
        // The flag is set before loading, so a failed load is never retried.
        if (attempted) return;
        attempted = true;
        try {
            class_3300 rm = class_310.method_1551().method_1478();
            interRegularData = readResource(rm, class_2960.method_60655(McpvpSessionStatsClient.MOD_ID, "fonts/inter-regular.ttf"));
            interSemiboldData = readResource(rm, class_2960.method_60655(McpvpSessionStatsClient.MOD_ID, "fonts/inter-semibold.ttf"));
            // The false argument keeps NanoVG from freeing the buffer, which is why it is kept in
            // a static field.
            interRegular = NanoVG.nvgCreateFontMem(NvgRenderer.vg(), "inter-regular", interRegularData, false);
            interSemibold = NanoVG.nvgCreateFontMem(NvgRenderer.vg(), "inter-semibold", interSemiboldData, false);
            // nvgCreateFontMem returns -1 on failure; both faces must succeed for NanoVG text to
            // be used.
            loaded = interRegular != -1 && interSemibold != -1;
            if (!loaded) {
                McpvpSessionStatsClient.LOGGER.warn("Failed to load NanoVG fonts (regular={}, semibold={}). Falling back to vanilla text.", interRegular, interSemibold);
            }
        } catch (Throwable t) {
            loaded = false;
            McpvpSessionStatsClient.LOGGER.warn("Failed to load NanoVG fonts. Falling back to vanilla text.", t);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static int regularId() {
        return interRegular;
    }

    public static int semiboldId() {
        return interSemibold;
    }

    private static ByteBuffer readResource(class_3300 rm, class_2960 id) throws IOException {
        Optional<class_3298> res = rm.method_14486(id);
        if (res.isEmpty()) {
            throw new IOException("Missing resource: " + id);
        }
        try (InputStream in = res.get().method_14482()) {
            byte[] bytes = in.readAllBytes();
            // A direct buffer is needed because NanoVG reads the data from native memory.
            ByteBuffer buf = BufferUtils.createByteBuffer(bytes.length);
            buf.put(bytes);
            // flip sets the limit to the byte count so the whole font is passed.
            buf.flip();
            return buf;
        }
    }
}

/*
 * Declares fixed texture ids for particle shapes, bloom glows, jump circles and legacy presets. It
 * loads each one from game resources once and hands it to the texture manager under its own id.
 * ensureInitialized has to run before these ids are drawn, because the lookup methods only map an
 * int or a name to an id and load nothing. Loading is guarded by a static flag, and failures are
 * logged rather than thrown, so a missing file leaves only that id unregistered while the rest
 * still load. Each lookup method falls back to a default id for unknown input.
 */
package client.eclipse.renderer.world;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads all particle textures from the game resources and registers them
 * with Minecraft's TextureManager so they can be drawn in the world render.
 *
 * Usage:
 *   ParticleTextureManager.getTexture(shapeIndex);   // by shape int
 *   ParticleTextureManager.getLegacyTexture("MARKER"); // by legacy preset name
 */
public final class ParticleTextureManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("eclipse-client");

    // ---- Particle shapes ----
    public static final class_2960 STAR      = class_2960.method_60655("eclipse-client", "textures/particles/star.png");
    public static final class_2960 DIAMOND   = class_2960.method_60655("eclipse-client", "textures/particles/geometric.png");
    public static final class_2960 DOLLAR    = class_2960.method_60655("eclipse-client", "textures/particles/dollar.png");
    public static final class_2960 SNOWFLAKE = class_2960.method_60655("eclipse-client", "textures/particles/snowflake.png");
    public static final class_2960 HEART     = class_2960.method_60655("eclipse-client", "textures/particles/heart.png");
    public static final class_2960 CIRCLE    = class_2960.method_60655("eclipse-client", "textures/particles/coron.png");
    public static final class_2960 FIREFLY   = class_2960.method_60655("eclipse-client", "textures/particles/firefly.png");
    public static final class_2960 FLAME     = class_2960.method_60655("eclipse-client", "textures/particles/flame.png");
    public static final class_2960 GENSHIN   = class_2960.method_60655("eclipse-client", "textures/particles/genshin.png");

    // ---- Additional particle textures ----
    public static final class_2960 CHAIN      = class_2960.method_60655("eclipse-client", "textures/particles/chain.png");
    public static final class_2960 RHOMBUS    = class_2960.method_60655("eclipse-client", "textures/particles/rhombus.png");
    public static final class_2960 CROWN      = class_2960.method_60655("eclipse-client", "textures/particles/crown.png");
    public static final class_2960 LIGHTNING  = class_2960.method_60655("eclipse-client", "textures/particles/lightning.png");
    public static final class_2960 CROSS      = class_2960.method_60655("eclipse-client", "textures/particles/cross.png");
    public static final class_2960 ARROW      = class_2960.method_60655("eclipse-client", "textures/particles/arrow.png");
    public static final class_2960 STAR_ALT     = class_2960.method_60655("eclipse-client", "textures/particles/star1.png");
    public static final class_2960 PEARL_MARK   = class_2960.method_60655("eclipse-client", "textures/particles/pearl-mark.png");

    // ---- Bloom glow textures ----
    public static final class_2960 BLOOM       = class_2960.method_60655("eclipse-client", "textures/particles/bloom.png");
    public static final class_2960 BLOOM_SMALL = class_2960.method_60655("eclipse-client", "textures/particles/bloom_small.png");
    public static final class_2960 BLOOM_SOFT  = class_2960.method_60655("eclipse-client", "textures/particles/bloom_soft.png");

    // ---- Jump Circle textures ----
    public static final class_2960 JUMP_CIRCLE      = class_2960.method_60655("eclipse-client", "textures/circles/circle.png");
    public static final class_2960 JUMP_CIRCLE_BOLD = class_2960.method_60655("eclipse-client", "textures/circles/circle_bold.png");
    public static final class_2960 JUMP_NOXIUM      = class_2960.method_60655("eclipse-client", "textures/circles/jump.png");
    public static final class_2960 JUMP_PORTAL      = class_2960.method_60655("eclipse-client", "textures/circles/portal.png");

    // ---- Legacy preset textures ----
    public static final class_2960 LEGACY_MARKER = class_2960.method_60655("eclipse-client", "textures/legacy/marker.png");
    public static final class_2960 LEGACY_SIMPLE = class_2960.method_60655("eclipse-client", "textures/legacy/simple.png");
    public static final class_2960 LEGACY_SKULL  = class_2960.method_60655("eclipse-client", "textures/legacy/skull.png");
    public static final class_2960 LEGACY_SCIFI  = class_2960.method_60655("eclipse-client", "textures/legacy/scifi.png");
    public static final class_2960 LEGACY_VEGAS  = class_2960.method_60655("eclipse-client", "textures/legacy/vegas.png");

    private ParticleTextureManager() {}

    /**
     * Becomes true on the first ensureInitialized call and is never reset.
     */
    private static boolean initialized = false;

    /**
     * Registers all particle textures with Minecraft's TextureManager.
     * Safe to call multiple times; only the first call loads anything.
     */
    public static void ensureInitialized() {
        if (initialized) return;
        // Set before any loading, so a texture that fails here is not retried by a later call.
        initialized = true;

        // Must list every id that is meant to be drawn, because a constant left out of this array
        // is never loaded. It currently holds all 29 declared constants.
        class_2960[] allTextures = {
            STAR, DIAMOND, DOLLAR, SNOWFLAKE, HEART, CIRCLE, FIREFLY, FLAME, GENSHIN,
            CHAIN, RHOMBUS, CROWN, LIGHTNING, CROSS, ARROW, STAR_ALT, PEARL_MARK,
            BLOOM, BLOOM_SMALL, BLOOM_SOFT,
            JUMP_CIRCLE, JUMP_CIRCLE_BOLD, JUMP_NOXIUM, JUMP_PORTAL,
            LEGACY_MARKER, LEGACY_SIMPLE, LEGACY_SKULL, LEGACY_SCIFI, LEGACY_VEGAS
        };

        class_310 mc = class_310.method_1551();
        class_1060 tm = mc.method_1531();

        for (class_2960 id : allTextures) {
            try {
                // An empty Optional means no resource was found for this id. The id is logged and
                // skipped, and the loop moves on to the next one.
                Optional<class_3298> res = mc.method_1478().method_14486(id);
                if (res.isEmpty()) {
                    LOGGER.error("[ParticleTextureManager] Resource NOT FOUND: {}", id);
                    continue;
                }
                class_1011 img;
                // try-with-resources closes the stream once the image has been read, including
                // when method_4309 throws.
                try (InputStream is = res.get().method_14482()) {
                    img = class_1011.method_4309(is);
                }
                // The supplier returns the id's string form. The texture is stored in tm under the
                // same id it was read from, so drawing with a constant such as STAR finds it.
                class_1043 tex = new class_1043(() -> id.toString(), img);
                tex.method_4524();
                tm.method_4616(id, tex);
                LOGGER.info("[ParticleTextureManager] Loaded texture: {} ({}x{})", id, img.method_4307(), img.method_4323());
            } catch (Exception e) {
                // Any exception for one id is caught and logged with its stack trace, so the loop
                // still loads the remaining ids in array order.
                LOGGER.error("[ParticleTextureManager] FAILED to load texture: {}", id, e);
            }
        }
    }

    /** Returns the texture for a shape index (0=STAR, 1=DIAMOND, ..., 8=GENSHIN). */
    public static class_2960 getTexture(int shape) {
        // Index 3 gives HEART and index 4 gives SNOWFLAKE, which is the reverse of the field order
        // above, so an index does not follow the declaration order. Any index outside 0 to 8, such
        // as -1 or 9, gives STAR, and the later textures have no index at all.
        switch (shape) {
            case 0: return STAR;
            case 1: return DIAMOND;
            case 2: return DOLLAR;
            case 3: return HEART;
            case 4: return SNOWFLAKE;
            case 5: return CIRCLE;
            case 6: return FIREFLY;
            case 7: return FLAME;
            case 8: return GENSHIN;
            default: return STAR;
        }
    }

    /** Returns the texture for a legacy preset name. */
    public static class_2960 getLegacyTexture(String name) {
        // Matching is exact and case-sensitive, so "skull" falls through to the default
        // LEGACY_MARKER. A null name throws NullPointerException from the String switch.
        switch (name) {
            case "MARKER": return LEGACY_MARKER;
            case "SIMPLE": return LEGACY_SIMPLE;
            case "SKULL":  return LEGACY_SKULL;
            case "SCIFI":  return LEGACY_SCIFI;
            case "VEGAS":  return LEGACY_VEGAS;
            default:       return LEGACY_MARKER;
        }
    }

    /** Returns the jump circle texture for the given shape name. */
    public static class_2960 getJumpCircleTexture(String name) {
        // Same matching rules: "bold" or any unknown name gives JUMP_CIRCLE, and a null name
        // throws NullPointerException.
        switch (name) {
            case "CIRCLE": return JUMP_CIRCLE;
            case "BOLD":   return JUMP_CIRCLE_BOLD;
            case "NOXIUM": return JUMP_NOXIUM;
            case "PORTAL": return JUMP_PORTAL;
            default:       return JUMP_CIRCLE;
        }
    }
}

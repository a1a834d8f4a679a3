/*
 * Draws a translucent box around each other player in the world who passes the alive, distance and
 * line-of-sight checks. Colors come from the config, and a style number picks how many nested
 * shells are drawn. All quads go into one vertex consumer, which is flushed once at the end if
 * anything was drawn.
 */
package client.mcpvp_stats.modules.hitbox;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.ui.nvg.ColorUtil;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

public final class HitboxRenderer {
    private final ModConfigStore configStore;

    public HitboxRenderer(ModConfigStore configStore) {
        this.configStore = configStore;
    }

    public void render(WorldRenderContext ctx) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn without a world and a local player, while the feature is off, or when
        // the context lacks matrices or buffers.
        if (client.field_1687 == null || client.field_1724 == null) return;
        ModConfig cfg = configStore.get();
        if (!cfg.hitboxEnabled) return;

        class_4587 matrices = ctx.matrices();
        class_4597 consumers = ctx.consumers();
        if (matrices == null || consumers == null) return;

        // The config's high byte is replaced with full opacity, and hitboxAlpha is limited to 0..1
        // before it is applied (1.4 becomes 1.0). The result is split into the four 0..255
        // channels that the vertex calls take.
        int base = 0xFF000000 | (cfg.hitboxColor & 0x00FFFFFF);
        int argb = ColorUtil.applyOpacity(base, Math.max(0.0f, Math.min(1.0f, cfg.hitboxAlpha)));
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        int alpha = (argb >>> 24) & 0xFF;

        // Squared to match the method_5858 comparison; a 16 block limit gives 256.
        float maxDistSq = cfg.hitboxMaxDistance * cfg.hitboxMaxDistance;

        class_1921 layer = class_12249.method_76019();
        class_4588 vertexConsumer = consumers.method_73477(layer);
        Matrix4f matrix = matrices.method_23760().method_23761();
        // The world is drawn relative to the camera.
        class_243 cam = client.field_1773.method_19418().method_71156();

        boolean drewAny = false;
        // A player is skipped if it is the local player, fails method_5805, is beyond the limit,
        // or is out of sight; the cheap checks run before the raycast.
        for (class_1657 player : client.field_1687.method_18456()) {
            if (player == client.field_1724) continue;
            if (!player.method_5805()) continue;
            if (player.method_5858(client.field_1724) > maxDistSq) continue;
            if (!hasLineOfSight(client, player)) continue;

            // Grown by 0.02 per side so the faces sit just outside the player's box, then shifted
            // by the negated camera position.
            class_238 box = player.method_5829().method_1014(0.02).method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350);
            drawStyledBox(vertexConsumer, matrix, box, red, green, blue, alpha, cfg.hitboxStyle);
            drewAny = true;
        }

        // Flushed only when something was drawn and the provider is the immediate kind.
        if (drewAny && consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(layer);
        }
    }

    /**
     * Casts from the local player's method_33571 point to a spot 65% of method_17682 above the
     * target's y, so 1.17 for a value of 1.8. Line of sight counts only when the result type is
     * field_1333.
     */
    private static boolean hasLineOfSight(class_310 client, class_1657 target) {
        if (client.field_1687 == null) return false;
        class_243 from = client.field_1724.method_33571();
        class_243 to = new class_243(target.method_23317(), target.method_23318() + target.method_17682() * 0.65, target.method_23321());
        class_3965 res = client.field_1687.method_17742(new class_3959(
                from,
                to,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                client.field_1724
        ));
        return res.method_17783() == class_239.class_240.field_1333;
    }

    /**
     * Style 1 draws three nested shells with fainter outer ones, style 2 draws a black shell 0.02
     * outside the colored box, and any other value draws one box. With alpha 200 the layers get
     * 24, 44 and 200; 36 and 200; or 150, after the int casts truncate.
     */
    private static void drawStyledBox(class_4588 vc, Matrix4f m, class_238 box, int red, int green, int blue, int alpha, int style) {
        switch (style) {
            case 1 -> {
                drawBox(vc, m, box.method_1014(0.025), red, green, blue, (int) (alpha * 0.12f));
                drawBox(vc, m, box.method_1014(0.01), red, green, blue, (int) (alpha * 0.22f));
                drawBox(vc, m, box, red, green, blue, alpha);
            }
            case 2 -> {
                drawBox(vc, m, box.method_1014(0.02), 0, 0, 0, (int) (alpha * 0.18f));
                drawBox(vc, m, box, red, green, blue, alpha);
            }
            default -> {
                drawBox(vc, m, box, red, green, blue, (int) (alpha * 0.75f));
            }
        }
    }

    /**
     * Emits the six faces as quads from the box's min and max corners; the corner order differs
     * from face to face, so keep it when editing a face.
     */
    private static void drawBox(class_4588 vc, Matrix4f m, class_238 box, int r, int g, int b, int a) {
        float x1 = (float) box.field_1323;
        float y1 = (float) box.field_1322;
        float z1 = (float) box.field_1321;
        float x2 = (float) box.field_1320;
        float y2 = (float) box.field_1325;
        float z2 = (float) box.field_1324;

        quad(vc, m, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1, r, g, b, a);
        quad(vc, m, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2, r, g, b, a);
        quad(vc, m, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1, r, g, b, a);
        quad(vc, m, x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2, r, g, b, a);
        quad(vc, m, x1, y2, z2, x2, y2, z2, x2, y2, z1, x1, y2, z1, r, g, b, a);
        quad(vc, m, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2, r, g, b, a);
    }

    /**
     * Sends four corners transformed by m, all with the same color.
     */
    private static void quad(class_4588 vc, Matrix4f m,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float x4, float y4, float z4,
                             int r, int g, int b, int a) {
        vc.method_22918(m, x1, y1, z1).method_1336(r, g, b, a);
        vc.method_22918(m, x2, y2, z2).method_1336(r, g, b, a);
        vc.method_22918(m, x3, y3, z3).method_1336(r, g, b, a);
        vc.method_22918(m, x4, y4, z4).method_1336(r, g, b, a);
    }
}

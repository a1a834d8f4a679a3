package client.mcpvp_stats.hud;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;

import java.util.ArrayList;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.lwjgl.opengl.GL11;

/**
 * Draws the target HUD (the tracked enemy's name and health, combo and hit diff) each frame and
 * records its rectangle in lastBounds for drag handling.
 */
public final class TargetHudOverlay implements HudRenderCallback {
    private final TargetHudTracker tracker;
    private final ModConfigStore configStore;

    public record Bounds(int x, int y, int w, int h) {
        public boolean contains(int px, int py) {
            // Half-open: the right and bottom edges fall outside.
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /**
     * Zero-sized whenever nothing is drawn, so a hidden target HUD never takes a drag from the
     * stats widget (the controller tests this box first).
     */
    private Bounds lastBounds = new Bounds(0, 0, 0, 0);
    private boolean chatOpen;
    private boolean dragging;
    private boolean ctrlSnap;

    public TargetHudOverlay(TargetHudTracker tracker, ModConfigStore configStore) {
        this.tracker = tracker;
        this.configStore = configStore;
    }

    public Bounds lastBounds() {
        return lastBounds;
    }

    public void setEditState(boolean chatOpen, boolean dragging, boolean ctrlSnap) {
        this.chatOpen = chatOpen;
        this.dragging = dragging;
        this.ctrlSnap = ctrlSnap;
    }

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        ModConfig cfg = configStore.get();
        class_1657 target = tracker.target();
        // Nothing is drawn while the HUD is hidden, no player exists or the HUD is off; with no
        // target only open chat shows an empty panel to grab.
        if (client.field_1690.field_1842 || client.field_1724 == null || !cfg.targetHudEnabled
                || (target == null && !chatOpen)) {
            lastBounds = new Bounds(0, 0, 0, 0);
            return;
        }
        int x = cfg.targetHudX;
        int y = cfg.targetHudY;
        class_327 tr = client.field_1772;

        String name = target == null ? "No target" : target.method_5477().getString();
        // Locale.ROOT keeps a decimal point in every locale. Example: 19.5 health shows as "19.5
        // ❤".
        String health = target == null ? "" : String.format(Locale.ROOT, "%.1f \u2764", target.method_6032());
        ArrayList<Row> rows = new ArrayList<>();
        if (target != null && cfg.targetHudShowCombo) {
            rows.add(new Row("Combo", Integer.toString(tracker.combo()), 0xFFFFFFFF));
        }
        if (target != null && cfg.targetHudShowHitDiff) {
            int diff = tracker.hitDiff();
            // Green ahead, red behind, grey when even.
            rows.add(new Row("Hit diff", (diff > 0 ? "+" : "") + diff, diff > 0 ? 0xFF3DDC84 : diff < 0 ? 0xFFFF5C5C : 0xFF9AA4B2));
        }

        final int pad = 10;
        final int lineGap = 3;
        final int headerH = 20;
        final int lineH = tr.field_2000;
        final int minW = 120;

        // Label and value sit on one line with at least 12 px between them.
        int maxTextW = tr.method_1727(name) + 12 + tr.method_1727(health);
        for (Row row : rows) {
            maxTextW = Math.max(maxTextW, tr.method_1727(row.label()) + 12 + tr.method_1727(row.value()));
        }
        // Never narrower than minW. Example: text widths of 60 and 30 give 60 + 12 + 30 + 20 = 122
        // px.
        int w = Math.max(minW, maxTextW + pad * 2);
        // Gaps only between rows. Example: 2 rows with lineH 9 give 9 + 3 + 9 = 21 px.
        int bodyH = rows.isEmpty() ? 0 : rows.size() * lineH + (rows.size() - 1) * lineGap;
        // Open chat adds lineH + 4 for the hint line, as in the stats widget.
        int h = pad + headerH + (rows.isEmpty() ? 0 : 6 + bodyH) + (chatOpen ? (lineH + 4) : 0) + pad;
        // Recorded before drawing, so the drag box always matches the panel just sized.
        lastBounds = new Bounds(x, y, w, h);

        int radius = 8;
        // Clamped to 0.15..1, so the panel never disappears completely.
        float op = Math.max(0.15f, Math.min(1.0f, cfg.targetHudOpacity));
        int bg = ColorUtil.applyOpacity(0xFF0B0D10, op);
        // The header is 0.04 more opaque than the body, capped at 1.
        int headerBg = ColorUtil.applyOpacity(0xFF0B0D10, Math.min(1.0f, op + 0.04f));

        boolean nvg = NvgRenderer.beginFrame(client.method_22683());
        if (nvg) {
            NvgRenderer.roundedRectShadow(x, y, w, h, radius, 10.0f, ColorUtil.applyOpacity(0xFF000000, 0.55f));
            // The header rounds only its top corners and the body only its bottom ones, so
            // together they form one rounded panel.
            NvgRenderer.roundedRectVarying(x, y, w, headerH, radius, radius, 0, 0, headerBg);
            NvgRenderer.roundedRectVarying(x, y + headerH, w, h - headerH, 0, 0, radius, radius, bg);
            // The half-pixel inset puts the 1 px outline on pixel centres.
            NvgRenderer.roundedRectOutline(x + 0.5f, y + 0.5f, w - 1, h - 1, radius - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
            // Accent bar down the left edge in the HUD accent gradient.
            NvgRenderer.roundedRectVaryingLinearGradient(x + 1, y + 1, 3.0f, h - 2.0f, radius - 1, 0, 0, radius - 1,
                    x + 1, y + 1, x + 1, y + h - 1,
                    ColorUtil.applyOpacity(cfg.accentColorA, 0.95f), ColorUtil.applyOpacity(cfg.accentColorB, 0.95f));
            NvgRenderer.roundedRectVarying(x + 1, y + headerH, w - 2.0f, 1.0f, 0, 0, 0, 0, ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f));
            NvgRenderer.endFrameAndReset(true);
        } else {
            // Fallback: plain fill when NanoVG is unavailable
            context.method_25294(x, y, x + w, y + h, bg);
        }

        // Text is drawn by DrawContext after the NanoVG frame; ensure no scissor cuts it.
        context.method_71048();
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // The scissor box is reset to the whole framebuffer.
        GL11.glScissor(0, 0, client.method_22683().method_4489(), client.method_22683().method_4506());

        context.method_25303(tr, name, x + pad, y + pad, 0xFFFFFFFF);
        // Right-aligned to the inner padding edge.
        context.method_25303(tr, health, x + w - pad - tr.method_1727(health), y + pad, 0xFFFF5C5C);
        // With the default sizes, rows start at y + 28, 8 px below the divider at y + headerH.
        int textY = y + pad + headerH - 2;
        for (Row row : rows) {
            context.method_25303(tr, row.label(), x + pad, textY, 0xFFC8D2E0);
            context.method_25303(tr, row.value(), x + w - pad - tr.method_1727(row.value()), textY, row.color());
            textY += lineH + lineGap;
        }

        // Anchored to the bottom padding, inside the extra height added while chat is open.
        HudOverlay.drawDragHintAndGuides(context, tr, client, x + pad, y + h - pad - lineH, chatOpen, dragging, ctrlSnap);
    }

    private record Row(String label, String value, int color) {}
}

/*
 * Draws the stats widget at the configured HUD position for the active mode and scope. Each frame
 * it builds the rows that the config enables and sizes the panel from the widest text. It paints
 * the background with NanoVG, or a plain fill when beginFrame fails, then draws all text through
 * the DrawContext. The panel's rectangle is kept in lastBounds for hit testing. Edit state set
 * through setEditState adds the drag hint and snap guides.
 */
package client.mcpvp_stats.hud;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.stats.StatCounters;
import client.mcpvp_stats.stats.StatScope;
import client.mcpvp_stats.stats.StatsManager;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import client.mcpvp_stats.util.GameModeVisuals;

import java.util.ArrayList;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_9779;

import org.lwjgl.opengl.GL11;

public final class HudOverlay implements HudRenderCallback {
    private final StatsManager stats;
    private final ModConfigStore configStore;

    /**
     * The range is half-open: Bounds(12, 12, 175, 100) contains (186, 12) but not (187, 12), and a
     * zero-size bounds contains nothing.
     */
    public record Bounds(int x, int y, int w, int h) {
        public boolean contains(int px, int py) {
            return px >= x && py >= y && px < x + w && py < y + h;
        }
    }

    /**
     * Updated only on frames that reach the layout step, so after an early return it still holds
     * the last drawn rectangle.
     */
    private Bounds lastBounds = new Bounds(0, 0, 0, 0);
    private boolean chatOpen;
    private boolean dragging;
    private boolean ctrlSnap;

    public HudOverlay(StatsManager stats, ModConfigStore configStore) {
        this.stats = stats;
        this.configStore = configStore;
    }

    public Bounds lastBounds() {
        return lastBounds;
    }

    /**
     * The flags are only stored here and take effect on the next render; chatOpen also makes the
     * panel one hint line taller.
     */
    public void setEditState(boolean chatOpen, boolean dragging, boolean ctrlSnap) {
        this.chatOpen = chatOpen;
        this.dragging = dragging;
        this.ctrlSnap = ctrlSnap;
    }

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Returns without drawing or updating lastBounds when field_1842 is set, field_1724 is
        // null, or the widget is disabled.
        if (client.field_1690.field_1842) return;
        if (client.field_1724 == null) return;

        ModConfig cfg = configStore.get();
        if (!cfg.statsWidgetEnabled) return;
        int x = cfg.hudX;
        int y = cfg.hudY;

        class_327 tr = client.field_1772;

        GameMode mode = stats.activeMode();
        String title = "MCPVP \u2022 " + mode.displayName();
        String scope = cfg.scope == StatScope.SESSION ? "Session" : "Lifetime";

        StatCounters c = stats.selected(mode);

        // All seven rows are built every frame, and the config toggles below choose which ones are
        // shown, in this fixed order.
        Row gamesRow = new Row("Games", wlValue(c.gamesWon, c.gamesLost));
        Row gameWrRow = new Row("Game WR", class_2561.method_43470(formatPct(c.gameWinRate())).method_27692(class_124.field_1068));
        Row roundsRow = new Row("Rounds", wlValue(c.roundsWon, c.roundsLost));
        Row roundWrRow = new Row("Round WR", class_2561.method_43470(formatPct(c.roundWinRate())).method_27692(class_124.field_1068));
        Row avgHpRow = new Row("Avg HP", class_2561.method_43470(formatHp(c.avgHpLeft())).method_27692(class_124.field_1068));
        Row won20Row = new Row("2-0 wins", class_2561.method_43470(Integer.toString(c.gamesWon20)).method_27692(class_124.field_1068));
        Row won21Row = new Row("2-1 wins", class_2561.method_43470(Integer.toString(c.gamesWon21)).method_27692(class_124.field_1068));

        ArrayList<Row> rows = new ArrayList<>();
        if (cfg.showGames) rows.add(gamesRow);
        if (cfg.showGameWr) rows.add(gameWrRow);
        if (cfg.showRounds) rows.add(roundsRow);
        if (cfg.showRoundWr) rows.add(roundWrRow);
        if (cfg.showAvgHp) rows.add(avgHpRow);
        if (cfg.showGamesWon20) rows.add(won20Row);
        if (cfg.showGamesWon21) rows.add(won21Row);

        final int pad = 10;
        final int lineGap = 3;
        final int headerH = 20;
        final int lineH = tr.field_2000;
        final int minW = 175;

        int maxTextW = tr.method_1727(title);
        maxTextW = Math.max(maxTextW, tr.method_1727(scope));
        for (Row row : rows) {
            maxTextW = Math.max(maxTextW, tr.method_1727(row.label()));
            maxTextW = Math.max(maxTextW, tr.method_30880(row.value().method_30937()));
        }

        // Width is the widest text plus both paddings, 18 px for the icon and 10 px spare, with a
        // floor of 175. A widest text of 120 gives 168 and is raised to 175, while 150 gives 198.
        int w = Math.max(minW, maxTextW + pad * 2 + 18 + 10);
        // n rows take n line heights plus n-1 gaps, so three rows with a 9 px line take 27 + 6 =
        // 33; no rows take 0.
        int bodyH = rows.isEmpty() ? 0 : rows.size() * lineH + Math.max(0, rows.size() - 1) * lineGap;
        // Height is pad + header + 6 + body + pad, plus one line and 4 px while chat is open.
        // Three 9 px rows with chat closed give 10 + 20 + 6 + 33 + 10 = 79.
        int h = pad + headerH + 6 + bodyH + (chatOpen ? (lineH + 4) : 0) + pad;
        lastBounds = new Bounds(x, y, w, h);

        int radius = 8;

        // Opacity is clamped to 0.15–1.0, so a config value of 0 still leaves the panel visible.
        float op = Math.max(0.15f, Math.min(1.0f, cfg.statsWidgetOpacity));
        int bg = ColorUtil.applyOpacity(0xFF0B0D10, op);
        int headerBg = ColorUtil.applyOpacity(0xFF0B0D10, Math.min(1.0f, op + 0.04f));
        int border = ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f);
        int shadow = ColorUtil.applyOpacity(0xFF000000, 0.55f);
        int accentA = cfg.accentColorA;
        int accentB = cfg.accentColorB;

        boolean nvg = NvgRenderer.beginFrame(client.method_22683());
        if (nvg) {
            NvgRenderer.roundedRectShadow(x, y, w, h, radius, 10.0f, shadow);
            NvgRenderer.roundedRectVarying(x, y, w, headerH, radius, radius, 0, 0, headerBg);
            NvgRenderer.roundedRectVarying(x, y + headerH, w, h - headerH, 0, 0, radius, radius, bg);
            NvgRenderer.roundedRectOutline(x + 0.5f, y + 0.5f, w - 1, h - 1, radius - 0.5f, 1.0f, border);

            float barX = x + 1;
            float barY = y + 1;
            float barW = 3.0f;
            float barH = h - 2.0f;

            if (cfg.statsWidgetAnimateLine) {
                float period = 256.0f;
                float speedPxPerSec = 80.0f;
                // Taken modulo the period in double, so a large clock reading keeps its fraction.
                float off = (float) (System.nanoTime() / 1_000_000_000.0 * speedPxPerSec % period);

                // u0 and u1 are where the bar's top and bottom fall on the 256 px colour cycle, so
                // the gradient scrolls at 80 px per second.
                float u0 = (off / period) % 1.0f;
                float u1 = ((off + barH) / period) % 1.0f;

                // Both accents are forced to full alpha before mixing, and the 0.95 opacity is
                // applied afterwards.
                int top = ColorUtil.mix(0xFF000000 | (accentA & 0xFFFFFF), 0xFF000000 | (accentB & 0xFFFFFF), cyc(u0));
                int bot = ColorUtil.mix(0xFF000000 | (accentA & 0xFFFFFF), 0xFF000000 | (accentB & 0xFFFFFF), cyc(u1));
                NvgRenderer.roundedRectVaryingLinearGradient(barX, barY, barW, barH, radius - 1, 0, 0, radius - 1,
                        barX, barY, barX, barY + barH,
                        ColorUtil.applyOpacity(top, 0.95f), ColorUtil.applyOpacity(bot, 0.95f));
            } else {
                NvgRenderer.roundedRectVaryingLinearGradient(barX, barY, barW, barH, radius - 1, 0, 0, radius - 1,
                        barX, barY, barX, barY + barH,
                        ColorUtil.applyOpacity(accentA, 0.95f), ColorUtil.applyOpacity(accentB, 0.95f));
            }

            NvgRenderer.roundedRectVarying(x + 1, y + headerH, w - 2.0f, 1.0f, 0, 0, 0, 0, ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f));
            NvgRenderer.endFrameAndReset(true);
        } else {
            // Fallback: plain fill when NanoVG is unavailable
            context.method_25294(x, y, x + w, y + h, bg);
        }

        // After NVG (or fallback), text is drawn by DrawContext; ensure Minecraft GL state won't scissor it.
        context.method_71048();
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // The scissor rectangle is also reset to the full size reported by method_22683, so no
        // clip left by the background pass can cut the text.
        GL11.glScissor(0, 0, client.method_22683().method_4489(), client.method_22683().method_4506());

        // Header icon + title
        context.method_51427(GameModeVisuals.icon(mode), x + pad, y + pad - 4);
        context.method_25303(tr, title, x + pad + 18, y + pad, 0xFFFFFFFF);
        // The scope label is right-aligned against the inner padding.
        int scopeX = x + w - pad - tr.method_1727(scope);
        drawGradientTextWithShadow(context, tr, scope, scopeX, y + pad, accentA, accentB, cfg.statsWidgetAnimateText);

        int textY = y + pad + headerH - 2;

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Only the first shown row gets a white label; the rest use a muted grey.
            int labelColor = (i == 0) ? 0xFFFFFFFF : 0xFFC8D2E0;
            context.method_25303(tr, row.label(), x + pad, textY, labelColor);

            int valueWidth = tr.method_30880(row.value().method_30937());
            // Values are right-aligned by their measured width, so labels and values meet only
            // when the text reaches the width minimum.
            int valueX = x + w - pad - valueWidth;
            context.method_27535(tr, row.value(), valueX, textY, 0xFFFFFFFF);

            textY += lineH + lineGap;
        }

        // The hint takes the last line slot, inside the extra height reserved while chat is open.
        drawDragHintAndGuides(context, tr, client, x + pad, y + h - pad - lineH, chatOpen, dragging, ctrlSnap);
    }

    /** The drag hint at (hintX, hintY) while chat is open, and the centre guides during a Ctrl-snapped drag. */
    static void drawDragHintAndGuides(class_332 context, class_327 tr, class_310 client, int hintX, int hintY,
                                      boolean chatOpen, boolean dragging, boolean ctrlSnap) {
        if (chatOpen) {
            String hint = dragging ? "Dragging\u2026" : "Drag to move  (Ctrl = snap)";
            int hintColor = dragging ? 0xFFF7D37A : 0x88C8D2E0;
            context.method_25303(tr, hint, hintX, hintY, hintColor);
        }

        // The guides are one-pixel lines through the centre of the size from method_4486 and
        // method_4502, drawn only while a Ctrl-snapped drag is active.
        if (dragging && ctrlSnap) {
            int sw = client.method_22683().method_4486();
            int sh = client.method_22683().method_4502();
            int guide = 0x22FFFFFF;
            context.method_25294(sw / 2, 0, sw / 2 + 1, sh, guide);
            context.method_25294(0, sh / 2, sw, sh / 2 + 1, guide);
        }
    }

    /**
     * Wraps u into [0, 1) and maps it onto a raised cosine: 0 gives 0, 0.25 gives 0.5, 0.5 gives
     * 1, and it returns to 0, so the colour loops without a jump.
     */
    private static float cyc(float u) {
        u = u - (float) Math.floor(u);
        return 0.5f - 0.5f * (float) Math.cos(u * (float) (Math.PI * 2.0));
    }

    /**
     * Zero or negative values show "0%", and any other value is printed as given with one decimal
     * and a dot: 53.333 gives "53.3%", while 0.5 gives "0.5%".
     */
    private static String formatPct(double v) {
        if (v <= 0.0) return "0%";
        return String.format(Locale.ROOT, "%.1f%%", v);
    }

    /**
     * Non-positive values show a dash, so an empty average never reads as 0 HP; 13.44 gives
     * "13.4/20".
     */
    private static String formatHp(double hp) {
        if (hp <= 0.0) return "\u2014";
        return String.format(Locale.ROOT, "%.1f/20", hp);
    }

    private record Row(String label, class_2561 value) {}

    /**
     * Produces "W <wins>  L <losses>" with a differently coloured letter for each side and the
     * numbers in a shared colour.
     */
    private static class_5250 wlValue(int wins, int losses) {
        return class_2561.method_43470("W ").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(Integer.toString(wins)).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("  ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("L ").method_27692(class_124.field_1061))
                .method_10852(class_2561.method_43470(Integer.toString(losses)).method_27692(class_124.field_1068));
    }

    /**
     * Each character is coloured by where its centre falls across the text's width, shifted by a
     * phase that cycles every 6000 ms. In a 100 px word, a 6 px glyph starting at 0 has t = 0.03,
     * and halfway through the cycle its u becomes 0.53. Text with zero width is drawn plain white
     * instead.
     */
    private static void drawGradientTextWithShadow(class_332 context, class_327 tr, String text, int x, int y, int argbA, int argbB, boolean animate) {
        if (text == null || text.isEmpty()) return;
        int totalW = tr.method_1727(text);
        if (totalW <= 0) {
            context.method_25303(tr, text, x, y, 0xFFFFFFFF);
            return;
        }
        float phase = animate ? (System.currentTimeMillis() % 6000L) / 6000.0f : 0.0f;
        int cx = x;
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            int w = tr.method_1727(ch);
            float t = (cx - x + w * 0.5f) / (float) totalW;
            float u = (t + phase) % 1.0f;
            float cyc = 0.5f - 0.5f * (float) Math.cos(u * (float) (Math.PI * 2.0));
            int col = ColorUtil.mix(0xFF000000 | (argbA & 0xFFFFFF), 0xFF000000 | (argbB & 0xFFFFFF), cyc);
            context.method_25303(tr, ch, cx, y, col);
            cx += w;
        }
    }
}

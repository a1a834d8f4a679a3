package client.mcpvp_stats.gui;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.stats.StatsManager;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import client.mcpvp_stats.util.GameModeVisuals;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {
    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            // Right and bottom edges are exclusive, so adjacent rects never both claim a border
            // pixel.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        /**
         * Returns a new rect; layout rects are left unchanged.
         */
        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    private final StatsManager stats;
    private final ModConfigStore configStore;

    private Tab tab = Tab.HOME;
    /**
     * Animated tab position, read as 0 for HOME, 1 for MODULES and 2 for SETTINGS.
     */
    private float tabProgress;

    /**
     * Pixel scroll of the settings page, subtracted from slider y positions when hit-testing.
     */
    private int settingsScroll;
    private boolean nvgOkLastFrame;

    /**
     * NONE means no slider drag is in progress.
     */
    private DragTarget dragTarget = DragTarget.NONE;

    private enum DragTarget {
        NONE,
        ACCENT_A_R,
        ACCENT_A_G,
        ACCENT_A_B,
        ACCENT_B_R,
        ACCENT_B_G,
        ACCENT_B_B,
        STATS_OPACITY,
        TARGET_OPACITY,
        HITBOX_R,
        HITBOX_G,
        HITBOX_B,
        HITBOX_ALPHA,
        ECLIPSE_NUMBER,
        ECLIPSE_COLOR
    }

    private record HeatmapGeom(int offset, int rows, int cell, int gap, int startX, int startY) {
    }

    private void nvgRgbSlider(Rect r, int argb, int shift, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int channel = (argb >> shift) & 0xFF;
        float t = channel / 255.0f;

        // Gradient runs from this channel at 0 to this channel at full, other channels unchanged
        int base = argb & 0x00FFFFFF;
        // Both ends are forced opaque. c0 has this channel cleared and c1 has it at 0xFF, so
        // 0xFF3366CC with shift 8 gives 0xFF3300CC to 0xFF33FFCC.
        int c0 = 0xFF000000 | (base & ~(0xFF << shift));
        int c1 = 0xFF000000 | (base | (0xFF << shift));

        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                6f, 6f, 6f, 6f,
                r.x, r.y, r.x + r.w, r.y,
                c0, c1
        );
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, 5.5f, 1f,
                ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.20f : 0.12f));

        // The knob centre uses w - 1 so that 255 lands on the last pixel: w = 101 and channel 255
        // put cx at r.x + 100.
        float cx = r.x + t * (r.w - 1);
        float knob = 8f;
        float knobX = cx - knob / 2f;
        float knobY = r.y + (r.h - knob) / 2f;
        NvgRenderer.roundedRectShadow(knobX, knobY, knob, knob, knob / 2f, 6f,
                ColorUtil.applyOpacity(0xFF000000, 0.4f));
        NvgRenderer.roundedRectVarying(knobX, knobY, knob, knob, knob / 2f, knob / 2f, knob / 2f, knob / 2f,
                ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.98f : 0.92f));
        NvgRenderer.roundedRectOutline(knobX + 0.5f, knobY + 0.5f, knob - 1f, knob - 1f, knob / 2f - 0.5f, 1f,
                ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    private void drawHomeTooltip(class_332 context, int mouseX, int mouseY, LocalDate date) {
        // Locale.ROOT keeps the day name and date format the same whatever the user's locale.
        String dayLabel = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ROOT);
        String dateLabel = date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT));
        long seconds = stats.playtimeSecondsForDate(date);
        StatsManager.BestModeDay best = stats.bestModeForDate(date);

        ArrayList<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Playtime: ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(formatDuration(seconds)).method_27692(class_124.field_1068)));

        class_1799 icon = class_1799.field_8037;
        // Without a best mode the icon keeps its default and the top mode shows a dash.
        if (best != null) {
            icon = GameModeVisuals.icon(best.mode());
            lines.add(class_2561.method_43470("Top mode: ")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(best.label()).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("  ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470("W " + best.wins()).method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470("  ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43470("L " + best.losses()).method_27692(class_124.field_1061)));
        } else {
            lines.add(class_2561.method_43470("Top mode: ")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470("—").method_27692(class_124.field_1063)));
        }

        int width = 0;
        // The header is the day label, a 10 px gap, then the date label.
        int headerW = this.field_22793.method_1727(dayLabel) + 10 + this.field_22793.method_1727(dateLabel);
        width = Math.max(width, headerW);
        for (class_2561 t : lines) {
            width = Math.max(width, this.field_22793.method_27525(t));
        }
        // The 18 px reserved here matches the tx shift applied when the icon is drawn.
        width += icon.method_7960() ? 0 : 18;
        // 8 px of padding plus a 10 px row for the header and each line; two lines give 8 + 3 * 10
        // = 38.
        int height = 8 + (1 + lines.size()) * 10;

        // The box is offset 12 px right of and 12 px above the cursor, bounded by the screen size
        // minus the box size.
        int x = class_3532.method_15340(mouseX + 12, 4, this.field_22789 - width - 16);
        int y = class_3532.method_15340(mouseY - 12, 4, this.field_22790 - height - 6);

        // Background plus a 1 px border on each side. The box is width + 12 wide to give 6 px
        // padding on both sides.
        context.method_25294(x, y, x + width + 12, y + height, 0xEE0B0D10);
        context.method_25294(x, y, x + width + 12, y + 1, 0x33FFFFFF);
        context.method_25294(x, y + height - 1, x + width + 12, y + height, 0x33FFFFFF);
        context.method_25294(x, y, x + 1, y + height, 0x33FFFFFF);
        context.method_25294(x + width + 11, y, x + width + 12, y + height, 0x33FFFFFF);

        int tx = x + 6;
        int ty = y + 6;

        if (!icon.method_7960()) {
            context.method_51427(icon, tx, ty - 2);
            tx += 18;
        }

        context.method_51439(this.field_22793, class_2561.method_43470(dayLabel).method_27692(class_124.field_1068), tx, ty, 0xFFFFFFFF, false);
        int dateW = this.field_22793.method_1727(dateLabel);
        // The date is right-aligned to the inner content edge, independent of the icon shift
        // applied to tx.
        int dateX = x + 6 + width - dateW;
        context.method_51439(this.field_22793, class_2561.method_43470(dateLabel).method_27692(class_124.field_1080), dateX, ty, 0xFFFFFFFF, false);

        ty += 10;

        for (class_2561 t : lines) {
            context.method_51439(this.field_22793, t, tx, ty, 0xFFFFFFFF, false);
            ty += 10;
        }
    }

    private void drawTab(class_332 context, Rect r, String label, boolean active, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int fg;

        // When the flag is false, fallback fills are drawn here with context instead of the NanoVG
        // shapes.
        if (nvgOkLastFrame) {
            fg = active ? 0xFFFFFFFF : (hover ? 0xFFECECEC : 0xFFB0B0B0);
        } else {
            int accent = configStore.get().accentColorB;
            fg = active ? accent : 0xFFFFFFFF;
            int bg = active ? accent : (hover ? 0x33000000 : 0x22000000);
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            fg = 0xFFFFFFFF;
        }
        // Centres the label horizontally in the tab.
        int lx = r.x + r.w / 2 - this.field_22793.method_1727(label) / 2;
        context.method_51433(this.field_22793, label, lx, r.y + 5, fg, false);
    }

    private void drawPill(class_332 context, Rect r, String label, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);

        // Fallback background and hover border, drawn only when NanoVG was not usable last frame.
        if (!nvgOkLastFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            if (hover) {
                context.method_25294(r.x, r.y, r.x + r.w, r.y + 1, 0x22FFFFFF);
                context.method_25294(r.x, r.y + r.h - 1, r.x + r.w, r.y + r.h, 0x22FFFFFF);
                context.method_25294(r.x, r.y, r.x + 1, r.y + r.h, 0x22FFFFFF);
                context.method_25294(r.x + r.w - 1, r.y, r.x + r.w, r.y + r.h, 0x22FFFFFF);
            }
        }
        context.method_51433(this.field_22793, label, r.x + 8, r.y + 6, 0xFFFFFFFF, false);
    }

    private void drawIconButton(class_332 context, Rect r, String label, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        if (!nvgOkLastFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
        }

        int tw = this.field_22793.method_1727(label);
        int tx = r.x + (r.w - tw) / 2;
        // Centres the text vertically with a 1 px downward nudge.
        int ty = r.y + (r.h - this.field_22793.field_2000) / 2 + 1;
        context.method_51433(this.field_22793, label, tx, ty, 0xFFFFFFFF, false);
    }

    private void drawModePill(class_332 context, Rect r, ModConfig cfg, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        if (!nvgOkLastFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            if (hover) {
                context.method_25294(r.x, r.y, r.x + r.w, r.y + 1, 0x22FFFFFF);
                context.method_25294(r.x, r.y + r.h - 1, r.x + r.w, r.y + r.h, 0x22FFFFFF);
                context.method_25294(r.x, r.y, r.x + 1, r.y + r.h, 0x22FFFFFF);
                context.method_25294(r.x + r.w - 1, r.y, r.x + r.w, r.y + r.h, 0x22FFFFFF);
            }
        }

        class_1799 icon = GameModeVisuals.icon(cfg.mode);
        context.method_51427(icon, r.x + 6, r.y + 3);
        context.method_51433(this.field_22793, "Mode: " + modeLabel(cfg.mode), r.x + 26, r.y + 6, 0xFFFFFFFF, false);
    }

    private void drawSwatchAndSliders(class_332 context, Layout l, ModConfig cfg, int yOff, int mouseX, int mouseY, int alpha, int xOffset) {
        Rect swA = l.accentSwatchA.offset(0, yOff);
        Rect swB = l.accentSwatchB.offset(0, yOff);
        if (!nvgOkLastFrame) {
            context.method_25294(swA.x + xOffset, swA.y, swA.x + xOffset + swA.w, swA.y + swA.h, cfg.accentColorA);
            context.method_25294(swB.x + xOffset, swB.y, swB.x + xOffset + swB.w, swB.y + swB.h, cfg.accentColorB);
        }
        // alpha is packed into the top byte, so it must be 0..255.
        int text = (alpha << 24) | 0xFFFFFF;
        context.method_51433(this.field_22793, "A", swA.x + xOffset + 12, swA.y + 4, text, false);
        context.method_51433(this.field_22793, "B", swB.x + xOffset + 12, swB.y + 4, text, false);

        drawRgbSliders(context, l, cfg, yOff, mouseX, mouseY, alpha, xOffset);
    }

    private void drawRgbSliders(class_332 context, Layout l, ModConfig cfg, int yOff, int mouseX, int mouseY, int alpha, int xOffset) {
        drawRgbSlider(context, l.sliderAR.offset(0, yOff).offset(xOffset, 0), "A R", cfg.accentColorA, 16, alpha);
        drawRgbSlider(context, l.sliderAG.offset(0, yOff).offset(xOffset, 0), "A G", cfg.accentColorA, 8, alpha);
        drawRgbSlider(context, l.sliderAB.offset(0, yOff).offset(xOffset, 0), "A B", cfg.accentColorA, 0, alpha);
        drawRgbSlider(context, l.sliderBR.offset(0, yOff).offset(xOffset, 0), "B R", cfg.accentColorB, 16, alpha);
        drawRgbSlider(context, l.sliderBG.offset(0, yOff).offset(xOffset, 0), "B G", cfg.accentColorB, 8, alpha);
        drawRgbSlider(context, l.sliderBB.offset(0, yOff).offset(xOffset, 0), "B B", cfg.accentColorB, 0, alpha);
    }

    private void drawRgbSlider(class_332 context, Rect r, String label, int argb, int shift, int alpha) {
        int channel = (argb >> shift) & 0xFF;
        // The track is black at 20% of alpha: 255 gives 51, which is 0x33000000.
        int bg = (((int) (0.2f * alpha)) << 24) | 0;
        int fg = (alpha << 24) | 0xFFFFFF;

        if (!nvgOkLastFrame) {
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            // Same knob mapping as the NanoVG slider, rounded to a whole pixel.
            int knobX = r.x + Math.round((channel / 255.0f) * (r.w - 1));
            context.method_25294(knobX, r.y, knobX + 1, r.y + r.h, fg);
        }

        context.method_51433(this.field_22793, label, r.x + 6, r.y - 1, fg, false);
    }

    /**
     * Returns the day of the current month under the cursor, or null when over a gap or outside
     * the grid. It must use the same geometry as the heatmap drawing or the hits drift.
     */
    private LocalDate hoverHeatmap(Layout l, int xOffset, int mouseX, int mouseY) {
        YearMonth month = currentMonth();
        Rect heatmap = l.heatmap.offset(xOffset, 0);
        HeatmapGeom g = heatmapGeom(heatmap, month);

        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            // g.offset shifts day 1 into its weekday column. With offset 3, day 10 is idx 12,
            // which is row 1, col 5.
            int idx = g.offset + (day - 1);
            int row = idx / 7;
            int col = idx % 7;
            int x = g.startX + col * (g.cell + g.gap);
            int y = g.startY + row * (g.cell + g.gap);
            if (mouseX >= x && mouseX < x + g.cell && mouseY >= y && mouseY < y + g.cell) {
                return month.atDay(day);
            }
        }
        return null;
    }

    /**
     * Slider rects are stored unscrolled, so settingsScroll is subtracted before hit-testing. The
     * first matching slider wins and its value is applied at once, so a plain click sets the
     * channel too.
     */
    private boolean tryStartColorDrag(Layout l, ModConfig cfg, int mouseX, int mouseY) {
        int yOff = -settingsScroll;
        if (l.sliderAR.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_A_R;
        else if (l.sliderAG.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_A_G;
        else if (l.sliderAB.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_A_B;
        else if (l.sliderBR.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_B_R;
        else if (l.sliderBG.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_B_G;
        else if (l.sliderBB.offset(0, yOff).contains(mouseX, mouseY)) dragTarget = DragTarget.ACCENT_B_B;
        else return false;

        applyColorDrag(l, cfg, mouseX, mouseY);
        return true;
    }

    /**
     * Does nothing for drag targets that are not accent channels.
     */
    private void applyColorDrag(Layout l, ModConfig cfg, int mouseX, int mouseY) {
        int yOff = -settingsScroll;
        Rect r = switch (dragTarget) {
            case ACCENT_A_R -> l.sliderAR;
            case ACCENT_A_G -> l.sliderAG;
            case ACCENT_A_B -> l.sliderAB;
            case ACCENT_B_R -> l.sliderBR;
            case ACCENT_B_G -> l.sliderBG;
            case ACCENT_B_B -> l.sliderBB;
            default -> null;
        };
        if (r == null) return;
        r = r.offset(0, yOff);

        // Maps the cursor across the full slider width and clamps, so dragging past either end
        // pins the channel at 0 or 255. For example, w = 100 and 50 px in gives 127.5, which
        // rounds to 128.
        int value = class_3532.method_15340(Math.round(((float) (mouseX - r.x) / r.w) * 255.0f), 0, 255);
        switch (dragTarget) {
            case ACCENT_A_R -> cfg.accentColorA = setRgbChannel(cfg.accentColorA, 16, value);
            case ACCENT_A_G -> cfg.accentColorA = setRgbChannel(cfg.accentColorA, 8, value);
            case ACCENT_A_B -> cfg.accentColorA = setRgbChannel(cfg.accentColorA, 0, value);
            case ACCENT_B_R -> cfg.accentColorB = setRgbChannel(cfg.accentColorB, 16, value);
            case ACCENT_B_G -> cfg.accentColorB = setRgbChannel(cfg.accentColorB, 8, value);
            case ACCENT_B_B -> cfg.accentColorB = setRgbChannel(cfg.accentColorB, 0, value);
            default -> {
            }
        }
    }

    /**
     * Replaces one 8-bit channel and forces alpha to 0xFF. 0x80112233 with shift 16 and value 0xAA
     * becomes 0xFFAA2233; value is masked to its low byte.
     */
    private static int setRgbChannel(int argb, int shift, int value) {
        int rgb = argb & 0x00FFFFFF;
        rgb &= ~(0xFF << shift);
        rgb |= (value & 0xFF) << shift;
        return 0xFF000000 | rgb;
    }

    // Horizontal slide offset of a tab page relative to the animated tab position
    private int tabOffsetX(int tabIndex, Layout l) {
        // One page is the panel width plus a 34 px gap. With panel w = 300, tabIndex 2 and
        // tabProgress 0.5 the page sits 1.5 * 334 = 501 px to the right.
        float page = l.panel.w + 34f;
        return Math.round((tabIndex - tabProgress) * page);
    }

    private void nvgTabsSegmented(Layout l, int accent, int mouseX, int mouseY) {
        int pad = 2;
        int x0 = l.tabHome.x - pad;
        int y0 = l.tabHome.y - pad;
        int x1 = l.tabSettings.x + l.tabSettings.w + pad;
        int h = l.tabHome.h + pad * 2;
        Rect bar = new Rect(x0, y0, x1 - x0, h);
        nvgPanelInset(bar, 11f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.07f), ColorUtil.applyOpacity(0xFFFFFFFF, 0.12f));

        Rect activeBase = switch (tab) {
            case HOME -> l.tabHome;
            case MODULES -> l.tabModules;
            case SETTINGS -> l.tabSettings;
        };

        // Interpolate the highlight between adjacent tabs as tabProgress moves from 0 to 2
        float p = class_3532.method_15363(tabProgress, 0f, 2f);
        Rect a = l.tabHome;
        Rect b = l.tabModules;
        Rect c = l.tabSettings;

        Rect from = p <= 1f ? a : b;
        Rect to = p <= 1f ? b : c;
        float t = p <= 1f ? p : (p - 1f);
        float ax = class_3532.method_48781(t, from.x, to.x);
        float aw = class_3532.method_48781(t, from.w, to.w);
        // Only y and h of the start tab are used, so all three tabs must share one row and height.
        float ay = from.y;
        float ah = from.h;

        Rect hovered = null;
        // Later checks win, so if tab rects overlap the rightmost match is the hovered one.
        if (l.tabHome.contains(mouseX, mouseY)) hovered = l.tabHome;
        if (l.tabModules.contains(mouseX, mouseY)) hovered = l.tabModules;
        if (l.tabSettings.contains(mouseX, mouseY)) hovered = l.tabSettings;

        // Hover fill is skipped on the selected tab, judged by tab rather than by the animated
        // highlight position.
        if (hovered != null && hovered != activeBase) {
            int hb = ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f);
            NvgRenderer.roundedRectVarying(hovered.x, hovered.y, hovered.w, hovered.h,
                    9f, 9f, 9f, 9f,
                    hb);
        }

        int aTop = ColorUtil.applyOpacity(0xFFFFFFFF, 0.12f);
        int aBot = ColorUtil.applyOpacity(0xFFFFFFFF, 0.08f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                ax, ay, aw, ah,
                9f, 9f, 9f, 9f,
                ax, ay, ax, ay + ah,
                aTop, aBot
        );
        NvgRenderer.roundedRectOutline(ax + 0.5f, ay + 0.5f, aw - 1f, ah - 1f, 8.5f, 1f,
                ColorUtil.applyOpacity(0xFFFFFFFF, 0.14f));
    }

    private void nvgPillBg(Rect r, boolean hover, int accent) {
        int base = hover ? ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f) : ColorUtil.applyOpacity(0xFFFFFFFF, 0.07f);
        int top = ColorUtil.lighten(base, 0.10f);
        int bot = ColorUtil.darken(base, 0.08f);

        int outline = ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.16f : 0.10f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                12f, 12f, 12f, 12f,
                r.x, r.y, r.x, r.y + r.h,
                top, bot
        );
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, 11.5f, 1f, outline);
        if (hover) {
            // Keeps the accent's RGB and replaces its alpha with 10%.
            NvgRenderer.roundedRectOutline(r.x + 1.5f, r.y + 1.5f, r.w - 3, r.h - 3, 10.5f, 1f,
                    ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), 0.10f));
        }
    }

    /**
     * Two outlines inset at half-pixel offsets, so each 1 px stroke covers exactly one pixel row.
     */
    private void nvgPanelInset(Rect r, float radius, int bg, int outline) {
        int top = ColorUtil.lighten(bg, 0.08f);
        int bot = ColorUtil.darken(bg, 0.10f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                radius, radius, radius, radius,
                r.x, r.y, r.x, r.y + r.h,
                top, bot
        );
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, radius - 0.5f, 1f, outline);
        NvgRenderer.roundedRectOutline(r.x + 1.5f, r.y + 1.5f, r.w - 3, r.h - 3, radius - 1.5f, 1f,
                ColorUtil.applyOpacity(0xFFFFFFFF, 0.04f));
    }
}

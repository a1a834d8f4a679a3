package client.mcpvp_stats.gui;

import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {

    /**
     * Integer screen box. contains is half-open, so the right and bottom edges fall outside:
     * Rect(10, 10, 20, 20) accepts x from 10 up to but not including 30.
     */
    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
        /**
         * Returns a new Rect moved by dx, dy with the same size; the receiver is left as is.
         */
        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    /**
     * Vertical gradient over the full height, from 8% lighter than bg at the top to 10% darker at
     * the bottom, with one radius on all four corners.
     */
    private void nvgPanelFill(Rect r, float radius, int bg) {
        int top = ColorUtil.lighten(bg, 0.08f);
        int bot = ColorUtil.darken(bg, 0.10f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                radius, radius, radius, radius,
                r.x, r.y, r.x, r.y + r.h,
                top, bot
        );
    }

    /**
     * Diagonal gradient from c0 at the top-left to c1 at the bottom-right. The outline is inset by
     * half a pixel and its radius cut by 0.5, so the 1px stroke sits inside the fill and follows
     * its curve.
     */
    private void nvgSwatch(Rect r, int c0, int c1, boolean hover) {
        float rad = 6.0f;
        int outline = ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.16f : 0.10f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                rad, rad, rad, rad,
                r.x, r.y, r.x + r.w, r.y + r.h,
                c0, c1
        );
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, rad - 0.5f, 1.0f, outline);
    }

    /**
     * Pill-shaped switch with radius h/2. The accent's own alpha is replaced with 0xFF before the
     * track opacity is applied, so the accent's alpha never changes the track.
     */
    private void nvgToggleSwitch(Rect r, boolean on, boolean hover, int accent) {
        int offTrack = ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.16f : 0.12f);
        int onTrack = ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), hover ? 0.80f : 0.72f);
        int track = on ? onTrack : offTrack;
        int outline = ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.18f : 0.12f);
        float radius = r.h / 2.0f;
        int top = ColorUtil.lighten(track, 0.08f);
        int bot = ColorUtil.darken(track, 0.10f);
        NvgRenderer.roundedRectVaryingLinearGradient(
                r.x, r.y, r.w, r.h,
                radius, radius, radius, radius,
                r.x, r.y, r.x, r.y + r.h,
                top, bot
        );
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, radius - 0.5f, 1.0f, outline);

        // The knob is inset 2px on every side. For a 34x16 switch the knob is 12px, at x+2 when
        // off and at x+20 when on.
        int knobSize = r.h - 4;
        int knobX = on ? (r.x + r.w - 2 - knobSize) : (r.x + 2);
        int knobY = r.y + 2;
        NvgRenderer.roundedRectShadow(knobX, knobY, knobSize, knobSize, knobSize / 2.0f, 8.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(knobX, knobY, knobSize, knobSize, knobSize / 2.0f, knobSize / 2.0f, knobSize / 2.0f, knobSize / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(knobX + 0.5f, knobY + 0.5f, knobSize - 1, knobSize - 1, knobSize / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    private void nvgOpacitySlider(Rect r, float value, boolean hoverOrDrag, int accent) {
        // Values below 0.15 are treated as 0.15, so the fill can never reach zero width.
        value = class_3532.method_15363(value, 0.15f, 1.0f);
        // Maps 0.15..1.0 onto 0..1. For example, 0.575 gives t = 0.5.
        float t = (value - 0.15f) / 0.85f;

        float radius = r.h / 2.0f;
        int trackTop = ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.12f : 0.08f);
        int trackBot = ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.08f : 0.06f);
        NvgRenderer.roundedRectVaryingLinearGradient(r.x, r.y, r.w, r.h, radius, radius, radius, radius, r.x, r.y, r.x, r.y + r.h, trackTop, trackBot);
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, radius - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.16f : 0.12f));

        int acc = 0xFF000000 | (accent & 0x00FFFFFF);
        int fillTop = ColorUtil.lighten(acc, 0.08f);
        int fillBot = ColorUtil.darken(acc, 0.12f);
        // Fill width is 4 + (w - 8) * t, so a 4px sliver shows at t = 0 and the fill stops 4px
        // short of the end at t = 1. The scissor clips the rounded fill to the track.
        float fillW = 4.0f + (r.w - 8) * t;
        NvgRenderer.scissor(r.x, r.y, r.w, r.h, () -> {
            NvgRenderer.roundedRectVaryingLinearGradient(r.x, r.y, fillW, r.h, radius, radius, radius, radius, r.x, r.y, r.x, r.y + r.h, fillTop, fillBot);
        });

        // The knob is h + 4 and starts 2px above the track, so it overhangs by 2px above and
        // below. kx runs from r.x to r.x + w - knob, so the knob stays inside the track
        // horizontally. With h = 10 the knob is 14px.
        float knob = (float) (r.h + 4);
        float kx = (float) (r.x + (r.w - knob) * t);
        float ky = (float) (r.y - 2);
        NvgRenderer.roundedRectShadow(kx, ky, knob, knob, knob / 2.0f, 10.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(kx, ky, knob, knob, knob / 2.0f, knob / 2.0f, knob / 2.0f, knob / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(kx + 0.5f, ky + 0.5f, knob - 1.0f, knob - 1.0f, knob / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    private void nvgNumberSlider(Rect r, double value, double min, double max, boolean hoverOrDrag, int accent) {
        value = clamp(value, min, max);
        // The floor of 1e-6 avoids dividing by zero when min equals max. In that case t is 0 and
        // the knob sits at the left end.
        double denom = Math.max(1e-6, (max - min));
        float t = (float) ((value - min) / denom);
        t = class_3532.method_15363(t, 0.0f, 1.0f);

        float radius = r.h / 2.0f;
        int trackTop = ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.12f : 0.08f);
        int trackBot = ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.08f : 0.06f);
        NvgRenderer.roundedRectVaryingLinearGradient(r.x, r.y, r.w, r.h, radius, radius, radius, radius, r.x, r.y, r.x, r.y + r.h, trackTop, trackBot);
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, radius - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, hoverOrDrag ? 0.16f : 0.12f));

        int acc = 0xFF000000 | (accent & 0x00FFFFFF);
        int fillTop = ColorUtil.lighten(acc, 0.08f);
        int fillBot = ColorUtil.darken(acc, 0.12f);
        float fillW = 4.0f + (r.w - 8) * t;
        NvgRenderer.scissor(r.x, r.y, r.w, r.h, () -> {
            NvgRenderer.roundedRectVaryingLinearGradient(r.x, r.y, fillW, r.h, radius, radius, radius, radius, r.x, r.y, r.x, r.y + r.h, fillTop, fillBot);
        });

        float knob = (float) (r.h + 4);
        float kx = (float) (r.x + (r.w - knob) * t);
        float ky = (float) (r.y - 2);
        NvgRenderer.roundedRectShadow(kx, ky, knob, knob, knob / 2.0f, 10.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(kx, ky, knob, knob, knob / 2.0f, knob / 2.0f, knob / 2.0f, knob / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(kx + 0.5f, ky + 0.5f, knob - 1.0f, knob - 1.0f, knob / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    /**
     * Horizontal gradient of the colour's own RGB, from fully transparent on the left to fully
     * opaque on the right. The knob centre is at x + t * (w - 1): alpha 0 gives x, alpha 255 gives
     * x + w - 1. The 8px knob can stick out 4px past either end.
     */
    private void nvgAlphaSlider(Rect r, int argb, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int a = (argb >>> 24) & 0xFF;
        float t = a / 255.0f;
        int rgb = argb & 0x00FFFFFF;
        int c0 = (0 << 24) | rgb;
        int c1 = (0xFF << 24) | rgb;
        NvgRenderer.roundedRectVaryingLinearGradient(r.x, r.y, r.w, r.h, 6.0f, 6.0f, 6.0f, 6.0f, r.x, r.y, r.x + r.w, r.y, c0, c1);
        NvgRenderer.roundedRectOutline(r.x + 0.5f, r.y + 0.5f, r.w - 1, r.h - 1, 5.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.20f : 0.12f));

        float cx = r.x + t * (r.w - 1);
        float knob = 8.0f;
        float knobX = cx - knob / 2.0f;
        float knobY = r.y + (r.h - knob) / 2.0f;
        NvgRenderer.roundedRectShadow(knobX, knobY, knob, knob, knob / 2.0f, 6.0f, ColorUtil.applyOpacity(0xFF000000, 0.40f));
        NvgRenderer.roundedRectVarying(knobX, knobY, knob, knob, knob / 2.0f, knob / 2.0f, knob / 2.0f, knob / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.98f : 0.92f));
        NvgRenderer.roundedRectOutline(knobX + 0.5f, knobY + 0.5f, knob - 1.0f, knob - 1.0f, knob / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    private static GameMode next(GameMode m) {
        GameMode[] values = GameMode.values();
        // Wraps from the last constant back to the first.
        int idx = (m.ordinal() + 1) % values.length;
        return values[idx];
    }
    private static GameMode prev(GameMode m) {
        GameMode[] values = GameMode.values();
        // Adds length before % because Java's % keeps the dividend's sign. Ordinal 0 therefore
        // wraps to the last constant instead of giving -1.
        int idx = (m.ordinal() - 1 + values.length) % values.length;
        return values[idx];
    }
    private static String modeLabel(GameMode m) {
        return m.displayName();
    }
    /**
     * Seconds are truncated to whole minutes. 3725 gives "1h 02m" and 59 gives "0m". Locale.ROOT
     * keeps the digits and format the same on every system locale.
     */
    private static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        if (h > 0) {
            return String.format(Locale.ROOT, "%dh %02dm", h, m);
        }
        return String.format(Locale.ROOT, "%dm", m);
    }

    /**
     * get and set are bound to one ModConfig field each. flip reads the current value and writes
     * its negation.
     */
    private record Toggle(
            String label,
            Rect box,
            Function<ModConfig, Boolean> get,
            BiConsumer<ModConfig, Boolean> set
    ) {
        boolean get(ModConfig cfg) { return get.apply(cfg); }
        void flip(ModConfig cfg) {
            boolean v = get(cfg);
            set.accept(cfg, !v);
        }
    }

    /**
     * Every rect is in absolute screen coordinates. Rects of different pages overlap: the stats
     * widget, target HUD and hitbox toggle lists all put their first toggle at (mx, my).
     */
    private record Layout(
            Rect panel,
            Rect tabHome,
            Rect tabModules,
            Rect tabSettings,
            Rect modeCycle,
            Rect scopeCycle,
            int contentX,
            int contentY,
            Rect monthLabel,
            Rect monthPrev,
            Rect monthNext,
            Rect heatmap,
            Rect weekStats,
            Rect settingsViewport,
            ArrayList<Toggle> toggles,
            Rect accentSwatchA,
            Rect accentSwatchB,
            Rect sliderAR,
            Rect sliderAG,
            Rect sliderAB,
            Rect sliderBR,
            Rect sliderBG,
            Rect sliderBB,
            int settingsContentHeight,
            Rect autoGgRow,
            Rect statsWidgetRow,
            Rect targetHudRow,
            Rect hitboxRow,
            Rect backButton,
            Rect autoGgTextBox,
            ArrayList<Toggle> statsWidgetToggles,
            Rect statsOpacitySlider,
            ArrayList<Toggle> targetHudToggles,
            Rect targetOpacitySlider,
            ArrayList<Toggle> hitboxToggles,
            Rect hitboxStyleCycle,
            Rect hitboxAlphaSlider,
            Rect hitboxSliderR,
            Rect hitboxSliderG,
            Rect hitboxSliderB
    ) {}

    /**
     * Recomputed from the current field_22789 and field_22790 on every call. The 330x420 panel
     * gets half of the leftover space on each side. If either value is smaller than the panel, px
     * or py goes negative.
     */
    private Layout layout() {
        int pw = 330;
        int ph = 420;
        int px = (this.field_22789 - pw) / 2;
        int py = (this.field_22790 - ph) / 2;

        Rect panel = new Rect(px, py, pw, ph);

        int tabW = 70;
        int tabH = 18;
        int tabGap = 6;
        // The tabs are 70, 86 and 80 wide with 6px gaps, so the row ends at px + 262, inside the
        // 330 panel.
        Rect tabHome = new Rect(px + 14, py + 34, tabW, tabH);
        Rect tabModules = new Rect(tabHome.x + tabW + tabGap, py + 34, 86, tabH);
        Rect tabSettings = new Rect(tabModules.x + tabModules.w + tabGap, py + 34, 80, tabH);

        int controlsY = py + 58;
        Rect mode = new Rect(px + 14, controlsY, 170, 22);
        Rect scope = new Rect(px + 190, controlsY, 126, 22);

        int contentX = px + 14;
        int contentY = controlsY + 34;

        // pw - 28 leaves a 14px margin on each side of the panel.
        Rect heatmap = new Rect(contentX, contentY + 18, pw - 28, 140);
        int monthBtn = 22;
        Rect monthPrev = new Rect(heatmap.x + 8, heatmap.y + 8, monthBtn, monthBtn);
        Rect monthNext = new Rect(heatmap.x + heatmap.w - 8 - monthBtn, heatmap.y + 8, monthBtn, monthBtn);
        // (22 - 8) / 2 = 7 centres a 10px-high label box for 8px text on the 22px month buttons.
        Rect monthLabel = new Rect(heatmap.x + 8 + monthBtn + 14, heatmap.y + 8 + (monthBtn - 8) / 2, 200, 10);
        Rect weekStats = new Rect(contentX, heatmap.y + heatmap.h + 8, pw - 28, 70);

        // The viewport ends 30px above the panel bottom. contentY - py is 92, so its height is 420
        // - 92 - 30 = 298.
        Rect settingsViewport = new Rect(contentX, contentY + 18, pw - 28, ph - (contentY - py) - 30);
        ArrayList<Toggle> toggles = new ArrayList<>();
        int tx = contentX + 8;
        int ty = settingsViewport.y + 10;
        int gap = 22;
        int sw = 34;
        int sh = 16;

        int themeY = ty + 18;
        Rect swatchA = new Rect(tx, themeY, 34, 16);
        Rect swatchB = new Rect(tx + 34 + 10, themeY, 34, 16);

        int sliderX = tx + 112;
        // The slider spans from tx + 112 to 10px before the viewport's right edge: 302 - 120 - 10
        // = 172px.
        int sliderW = settingsViewport.w - (sliderX - settingsViewport.x) - 10;
        Rect aR = new Rect(sliderX, themeY, sliderW, 10);
        Rect aG = new Rect(sliderX, themeY + 14, sliderW, 10);
        Rect aB = new Rect(sliderX, themeY + 28, sliderW, 10);

        int themeY2 = themeY + 48;
        Rect bR = new Rect(sliderX, themeY2, sliderW, 10);
        Rect bG = new Rect(sliderX, themeY2 + 14, sliderW, 10);
        Rect bB = new Rect(sliderX, themeY2 + 28, sliderW, 10);

        // Measured from the viewport top to 10px below the last slider. themeY2 is viewport.y +
        // 76, so bB ends at +114 and the height is 124.
        int contentHeight = (bB.y + bB.h + 10) - settingsViewport.y;
        int rowH = 28;
        int rowGap = 8;
        int headerH = 12;
        int headerGap = 6;
        int sectionGap = 14;
        int modulesStartY = contentY + 18;
        int playerHeaderY = modulesStartY;
        Rect hitboxRow = new Rect(contentX, playerHeaderY + headerH + headerGap, pw - 28, rowH);
        // The world section has a header but no rows, so the HUD header follows it after only
        // headerH + sectionGap.
        int worldHeaderY = hitboxRow.y + hitboxRow.h + sectionGap;
        int hudHeaderY = worldHeaderY + headerH + sectionGap;
        Rect statsWidgetRow = new Rect(contentX, hudHeaderY + headerH + headerGap, pw - 28, rowH);
        Rect targetHudRow = new Rect(contentX, statsWidgetRow.y + rowH + rowGap, pw - 28, rowH);
        int miscHeaderY = targetHudRow.y + targetHudRow.h + sectionGap;
        Rect autoGgRow = new Rect(contentX, miscHeaderY + headerH + headerGap, pw - 28, rowH);
        Rect backButton = new Rect(px + 14, py + 12, 22, 22);
        int moduleX = px + 16;
        int moduleY = py + 48;
        Rect autoGgTextBox = new Rect(moduleX, moduleY + 38, pw - 32, 22);
        int mx = px + 16;
        int my = py + 52;
        ArrayList<Toggle> statsWidgetToggles = new ArrayList<>();
        statsWidgetToggles.add(new Toggle("Enabled", new Rect(mx, my + 0, sw, sh), c -> c.statsWidgetEnabled, (c, v) -> c.statsWidgetEnabled = v));
        statsWidgetToggles.add(new Toggle("Auto-detect mode", new Rect(mx, my + 22, sw, sh), c -> c.autoDetectMode, (c, v) -> c.autoDetectMode = v));
        statsWidgetToggles.add(new Toggle("Animate scope text", new Rect(mx, my + 44, sw, sh), c -> c.statsWidgetAnimateText, (c, v) -> c.statsWidgetAnimateText = v));
        statsWidgetToggles.add(new Toggle("Animate accent line", new Rect(mx, my + 66, sw, sh), c -> c.statsWidgetAnimateLine, (c, v) -> c.statsWidgetAnimateLine = v));
        statsWidgetToggles.add(new Toggle("Show games (W/L)", new Rect(mx, my + 88, sw, sh), c -> c.showGames, (c, v) -> c.showGames = v));
        statsWidgetToggles.add(new Toggle("Show game WR%", new Rect(mx, my + 110, sw, sh), c -> c.showGameWr, (c, v) -> c.showGameWr = v));
        statsWidgetToggles.add(new Toggle("Show rounds (W/L)", new Rect(mx, my + 132, sw, sh), c -> c.showRounds, (c, v) -> c.showRounds = v));
        statsWidgetToggles.add(new Toggle("Show round WR%", new Rect(mx, my + 154, sw, sh), c -> c.showRoundWr, (c, v) -> c.showRoundWr = v));
        statsWidgetToggles.add(new Toggle("Show avg HP left", new Rect(mx, my + 176, sw, sh), c -> c.showAvgHp, (c, v) -> c.showAvgHp = v));
        statsWidgetToggles.add(new Toggle("Show 2-0 wins", new Rect(mx, my + 198, sw, sh), c -> c.showGamesWon20, (c, v) -> c.showGamesWon20 = v));
        statsWidgetToggles.add(new Toggle("Show 2-1 wins", new Rect(mx, my + 220, sw, sh), c -> c.showGamesWon21, (c, v) -> c.showGamesWon21 = v));
        // Placed 34px below the last stats toggle at my + 220, i.e. at my + 254.
        Rect statsOpacitySlider = new Rect(mx, my + 220 + 34, pw - 32, 10);
        ArrayList<Toggle> targetHudToggles = new ArrayList<>();
        targetHudToggles.add(new Toggle("Enabled", new Rect(mx, my + 0, sw, sh), c -> c.targetHudEnabled, (c, v) -> c.targetHudEnabled = v));
        targetHudToggles.add(new Toggle("Show combo", new Rect(mx, my + 22, sw, sh), c -> c.targetHudShowCombo, (c, v) -> c.targetHudShowCombo = v));
        targetHudToggles.add(new Toggle("Show hit diff", new Rect(mx, my + 44, sw, sh), c -> c.targetHudShowHitDiff, (c, v) -> c.targetHudShowHitDiff = v));
        Rect targetOpacitySlider = new Rect(mx, my + 78, pw - 32, 10);

        ArrayList<Toggle> hitboxToggles = new ArrayList<>();
        hitboxToggles.add(new Toggle("Enabled", new Rect(mx, my + 0, sw, sh), c -> c.hitboxEnabled, (c, v) -> c.hitboxEnabled = v));
        Rect hitboxStyleCycle = new Rect(mx, my + 26, pw - 32, 22);
        Rect hitboxAlphaSlider = new Rect(mx, my + 62, pw - 32, 10);
        Rect hitboxSliderR = new Rect(mx, my + 96, pw - 32, 10);
        Rect hitboxSliderG = new Rect(mx, my + 110, pw - 32, 10);
        Rect hitboxSliderB = new Rect(mx, my + 124, pw - 32, 10);

        return new Layout(panel, tabHome, tabModules, tabSettings, mode, scope, contentX, contentY, monthLabel, monthPrev, monthNext, heatmap, weekStats,
                settingsViewport, toggles, swatchA, swatchB,
                aR, aG, aB, bR, bG, bB,
                contentHeight,
                autoGgRow,
                statsWidgetRow,
                targetHudRow,
                hitboxRow,
                backButton,
                autoGgTextBox,
                statsWidgetToggles,
                statsOpacitySlider,
                targetHudToggles,
                targetOpacitySlider, hitboxToggles, hitboxStyleCycle, hitboxAlphaSlider, hitboxSliderR, hitboxSliderG, hitboxSliderB);
    }
}

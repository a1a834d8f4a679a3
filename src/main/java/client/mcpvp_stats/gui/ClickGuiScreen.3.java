package client.mcpvp_stats.gui;

import client.eclipse.feature.module.UnknownModuleException;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.stats.StatCounters;
import client.mcpvp_stats.stats.StatsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {

    private final StatsManager stats;
    private final ModConfigStore configStore;

    private enum ModulesCategory {
        PLAYER,
        WORLD,
        HUD,
        MISC
    }

    private int settingsScroll;
    private int modulesScroll;

    private boolean nvgOkLastFrame;
    private Integer prevMenuBlur;
    private ModulesCategory modulesCategory = ModulesCategory.PLAYER;
    private String eclipseSettingsModuleId;

    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            // Left and top edges are inclusive, right and bottom are exclusive. For example, with
            // x=10 and w=5, mx in 10..14.99 is inside.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    private record Toggle(String label, Rect box, Function<ModConfig, Boolean> get,
                          BiConsumer<ModConfig, Boolean> set) {
        boolean get(ModConfig cfg) {
            return get.apply(cfg);
        }

        /**
         * The getter must not return null, because the result is unboxed into a boolean here.
         */
        void flip(ModConfig cfg) {
            boolean v = get(cfg);
            set.accept(cfg, !v);
        }
    }

    /**
     * Only the first call saves the current blur value, so calling this twice cannot overwrite the
     * saved original with the 0 written here. A failure clears the saved value so restoreMenuBlur
     * writes nothing back.
     */
    private void disableMenuBlur() {
        if (this.field_22787 == null) return;
        if (this.prevMenuBlur != null) return;
        try {
            Object options = this.field_22787.field_1690;
            Object opt = findMenuBlurOption(options);
            if (opt == null) return;
            Integer cur = readOptionInt(opt);
            if (cur == null) return;
            this.prevMenuBlur = cur;
            writeOptionInt(opt, 0);
        } catch (Throwable ignored) {
            this.prevMenuBlur = null;
        }
    }

    private void restoreMenuBlur() {
        if (this.field_22787 == null) return;
        // Does nothing unless disableMenuBlur saved a value, so disable and restore work as a
        // pair.
        if (this.prevMenuBlur == null) return;
        try {
            Object options = this.field_22787.field_1690;
            Object opt = findMenuBlurOption(options);
            if (opt != null) {
                writeOptionInt(opt, this.prevMenuBlur);
            }
        } catch (Throwable ignored) {

        } finally {
            // Cleared even if the write fails, so the next disableMenuBlur saves a fresh value
            // instead of staying stuck.
            this.prevMenuBlur = null;
        }
    }

    /**
     * Returns the first non-null result, or null when options is null or nothing matches. All
     * reflection errors are swallowed.
     */
    private static Object findMenuBlurOption(Object options) {
        if (options == null) return null;
        Class<?> c = options.getClass();

        for (String name : new String[]{"getMenuBackgroundBlurriness", "menuBackgroundBlurriness"}) {
            try {
                // getMethod only finds public methods that take no arguments.
                Method m = c.getMethod(name);
                Object res = m.invoke(options);
                if (res != null) return res;
            } catch (Throwable ignored) {

            }
        }

        // Fall back to scanning declared fields by name.
        try {
            for (Field f : c.getDeclaredFields()) {
                // Matching ignores case and accepts any field name that contains the text, so the
                // first such field with a non-null value wins.
                if (!f.getName().toLowerCase(Locale.ROOT).contains("menubackgroundblurriness")) continue;
                f.setAccessible(true);
                Object res = f.get(options);
                if (res != null) return res;
            }
        } catch (Throwable ignored) {

        }

        return null;
    }

    private static Integer readOptionInt(Object optionInstance) {
        if (optionInstance == null) return null;
        Class<?> c = optionInstance.getClass();

        for (String name : new String[]{"getValue", "value", "get"}) {
            try {
                Method m = c.getMethod(name);
                Object res = m.invoke(optionInstance);
                // Only an Integer result is accepted. A name that returns another type is skipped,
                // and if none gives an Integer the result is null.
                if (res instanceof Integer i) return i;
            } catch (Throwable ignored) {

            }
        }

        return null;
    }

    private static void writeOptionInt(Object optionInstance, int value) {
        if (optionInstance == null) return;
        Class<?> c = optionInstance.getClass();

        // For each name, the Object, int and Integer parameter types are tried in that order. The
        // first call that does not throw ends the search. If every attempt fails, nothing is
        // written and no error is raised.
        for (String name : new String[]{"setValue", "set"}) {
            try {
                Method m = c.getMethod(name, Object.class);
                m.invoke(optionInstance, value);
                return;
            } catch (Throwable ignored) {

            }
            try {
                Method m = c.getMethod(name, int.class);
                m.invoke(optionInstance, value);
                return;
            } catch (Throwable ignored) {

            }
            try {
                Method m = c.getMethod(name, Integer.class);
                m.invoke(optionInstance, value);
                return;
            } catch (Throwable ignored) {

            }
        }
    }


    private void renderSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY, float alpha,
            int xOffset, int accent) {
        // Alpha is scaled to 0..255 and shifted into the top byte. For example, alpha 0.5 gives
        // 128, so text becomes 0x80FFFFFF.
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int text = (a << 24) | 0xFFFFFF;
        int muted = (a << 24) | 0xA8A8A8;

        final int ox = xOffset;

        context.method_51439(this.field_22793,
                class_2561.method_43470("Settings").method_27692(class_124.field_1080),
                l.contentX + ox, l.contentY, text, false);

        Rect vp = l.settingsViewport;
        context.method_44379(vp.x() + ox, vp.y(), vp.x() + ox + vp.w(), vp.y() + vp.h());
        // Toggle boxes are stored unscrolled and unshifted. The scroll is applied here and xOffset
        // at each draw, so hit boxes and drawn boxes must both add ox.
        int yOff = -settingsScroll;

        for (Toggle t : l.toggles) {
            Rect box = t.box().offset(0, yOff);
            boolean on = t.get(cfg);
            boolean hover = box.offset(ox, 0).contains(mouseX, mouseY);

            boolean nvgOk = nvgOkLastFrame;
            if (!nvgOk) {
                int track = on ? (a << 24) | (accent & 0xFFFFFF) : ((a << 24) | 0x505050);
                // With a=255 this is 63 << 24, a black fill at about 25% opacity.
                int boxBg = (int) (0.25f * a) << 24;
                context.method_25294(box.x() + ox, box.y(), box.x() + ox + box.w(), box.y() + box.h(), boxBg);
                if (on) {
                    context.method_25294(box.x() + ox + 2, box.y() + 2, box.x() + ox + box.w() - 2,
                            box.y() + box.h() - 2, track);
                }
            }

            int labelColor = hover ? ((a << 24) | (accent & 0xFFFFFF)) : text;
            context.method_51433(this.field_22793, t.label(), box.x() + ox + box.w() + 10, box.y() + 4, labelColor,
                    false);
        }

        int themeY = l.accentSwatchA.y() + yOff - 14;
        context.method_51439(this.field_22793,
                class_2561.method_43470("HUD Accent Gradient").method_27692(class_124.field_1080),
                l.accentSwatchA.x() + ox, themeY, text, false);
        // The mouse is moved back into unshifted layout space, and ox is passed separately for
        // drawing.
        drawSwatchAndSliders(context, l, cfg, yOff, mouseX - ox, mouseY, a, ox);

        context.method_44380();

        // Drawn after method_44380 and placed from the panel, so this hint ignores settingsScroll.
        context.method_51439(this.field_22793,
                class_2561.method_43470("Reset: /mcpvpstats reset session | lifetime").method_27692(class_124.field_1063),
                l.contentX + ox, l.panel.y() + l.panel.h() - 16, muted, false);
    }

    private LocalDate renderHome(class_332 context, Layout l, ModConfig cfg,
            int mouseX, int mouseY, float alpha, int xOffset, int accent) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int text = (a << 24) | 0xFFFFFF;
        int muted = (a << 24) | 0xA8A8A8;
        final int ox = xOffset;

        YearMonth month = currentMonth();
        String monthLabel = month.getMonth().getDisplayName(TextStyle.FULL, Locale.ROOT) + " " + month.getYear();

        Rect prev = l.monthPrev.offset(ox, 0);
        Rect next = l.monthNext.offset(ox, 0);
        drawIconButton(context, prev, "<", mouseX, mouseY);
        drawIconButton(context, next, ">", mouseX, mouseY);

        int tw = this.field_22793.method_1727(monthLabel);
        int left = prev.x() + prev.w() + 8;
        int right = next.x() - 8;
        // Centres the label between the arrow buttons. The max keeps a label wider than the gap
        // from starting left of `left`. For example, left=100, right=200, tw=60 gives 120.
        int labelX = left + Math.max(0, (right - left - tw) / 2);
        context.method_51433(this.field_22793, monthLabel, labelX, l.monthLabel.y(), text, false);

        Rect heatmap = l.heatmap;
        boolean nvgOkHeatmap = nvgOkLastFrame;
        if (!nvgOkHeatmap) {
            context.method_25294(heatmap.x() + ox, heatmap.y(), heatmap.x() + ox + heatmap.w(), heatmap.y() + heatmap.h(),
                    (int) (0.2f * a) << 24);
        }

        // When the previous frame was drawn the other way, only the hovered day is worked out
        // here. Otherwise the vanilla heatmap is drawn and also gives the hovered day.
        LocalDate hoveredDay = nvgOkHeatmap
                ? hoverHeatmap(l, ox, mouseX, mouseY)
                : renderHeatmapVanilla(context, l, cfg, ox, a, accent, mouseX, mouseY);

        GameMode modeForStats = cfg.mode;
        // Adjusts to the Monday of the current Monday-to-Sunday week, so on a Sunday it goes back
        // six days.
        LocalDate weekStart2 = today.with(DayOfWeek.MONDAY);
        StatCounters week = stats.weekly(modeForStats, weekStart2);
        StatCounters delta = stats.weeklyDelta(modeForStats, weekStart2);

        Rect ws = l.weekStats.offset(ox, 0);
        int cardGap = 8;
        // A 2×2 grid with an 8px gap. For example, ws.w()=200 gives cards 96 wide. Integer
        // division can leave a pixel unused.
        int cardW = (ws.w() - cardGap) / 2;
        int cardH = (ws.h() - cardGap) / 2;
        int cx = ws.x();
        int cy = ws.y();
        drawStatCard(context, cx, cy, cardW, cardH, "Game W", week.gamesWon, delta.gamesWon, false, a, accent);
        drawStatCard(context, cx + cardW + cardGap, cy, cardW, cardH, "Game L", week.gamesLost, delta.gamesLost, true,
                a, accent);
        drawStatCard(context, cx, cy + cardH + cardGap, cardW, cardH, "Round W", week.roundsWon, delta.roundsWon, false,
                a, accent);
        drawStatCard(context, cx + cardW + cardGap, cy + cardH + cardGap, cardW, cardH, "Round L", week.roundsLost,
                delta.roundsLost, true, a, accent);

        return hoveredDay;
    }

    private void renderModules(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY, float alpha,
            int xOffset, int accent) {
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int muted = ((int) (0.7f * a) << 24) | 0xFFFFFF;
        final int ox = xOffset;

        context.method_51439(this.field_22793,
                class_2561.method_43470("Modules").method_27692(class_124.field_1080),
                l.contentX + ox, l.contentY, muted, false);

        Rect viewport = l.settingsViewport.offset(ox, 0);

        int pillY = l.contentY + 12;
        int pillH = 18;
        int gap = 6;
        // Four tabs with three gaps. For example, viewport width 300 gives (300-18)/4 = 70.
        int pillW = (viewport.w() - (gap * 3)) / 4;
        Rect pPlayer = new Rect(viewport.x(), pillY, pillW, pillH);
        Rect pWorld = new Rect(viewport.x() + pillW + gap, pillY, pillW, pillH);
        Rect pHud = new Rect(viewport.x() + (pillW + gap) * 2, pillY, pillW, pillH);
        Rect pMisc = new Rect(viewport.x() + (pillW + gap) * 3, pillY, pillW, pillH);
        drawTab(context, pPlayer, "Player", modulesCategory == ModulesCategory.PLAYER, mouseX, mouseY);
        drawTab(context, pWorld, "World", modulesCategory == ModulesCategory.WORLD, mouseX, mouseY);
        drawTab(context, pHud, "HUD", modulesCategory == ModulesCategory.HUD, mouseX, mouseY);
        drawTab(context, pMisc, "Misc", modulesCategory == ModulesCategory.MISC, mouseX, mouseY);

        // The 34px header, rowH and rowGap must match modulesContentHeight, or scrolling will stop
        // at the wrong place.
        int startY = viewport.y() + 34;
        int rowH = 28;
        int rowGap = 8;

        ArrayList<ModuleRow> rows = modulesRows(cfg);
        for (int i = 0; i < rows.size(); i++) {
            int y = startY + i * (rowH + rowGap) - modulesScroll;
            Rect row = new Rect(viewport.x(), y, viewport.w(), rowH);
            // Skips only rows entirely outside the viewport. Rows that are partly visible are
            // still drawn.
            if (row.y() + row.h() < viewport.y() || row.y() > viewport.y() + viewport.h())
                continue;

            renderModuleRow(context, row, rows.get(i).name(), rows.get(i).enabled(), alpha, mouseX, mouseY);
        }

        int hintY = viewport.y() + viewport.h() - 10;
        context.method_51439(this.field_22793,
                class_2561.method_43470("LMB: toggle  RMB: settings").method_27692(class_124.field_1063),
                viewport.x(), hintY, muted, false);
    }

    private void renderModuleRow(class_332 context, Rect row, String name, boolean enabled, float alpha, int mouseX,
            int mouseY) {
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int fg = (a << 24) | 0xFFFFFF;

        boolean hover = row.contains(mouseX, mouseY);
        if (!nvgOkLastFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            bg = ((int) (alpha * 255f) << 24) | (bg & 0xFFFFFF);
            context.method_25294(row.x(), row.y(), row.x() + row.w(), row.y() + row.h(), bg);
            if (hover) {
                // Four 1px edges draw a hover outline at 22% of the current alpha.
                context.method_25294(row.x(), row.y(), row.x() + row.w(), row.y() + 1,
                        ((int) (0.22f * a) << 24) | 0xFFFFFF);
                context.method_25294(row.x(), row.y() + row.h() - 1, row.x() + row.w(), row.y() + row.h(),
                        ((int) (0.22f * a) << 24) | 0xFFFFFF);
                context.method_25294(row.x(), row.y(), row.x() + 1, row.y() + row.h(),
                        ((int) (0.22f * a) << 24) | 0xFFFFFF);
                context.method_25294(row.x() + row.w() - 1, row.y(), row.x() + row.w(), row.y() + row.h(),
                        ((int) (0.22f * a) << 24) | 0xFFFFFF);
            }
        }

        String status = enabled ? "ON" : "OFF";
        int statusColor = enabled ? ((a << 24) | 0x3DDC84) : ((a << 24) | 0xFF5C5C);

        context.method_51433(this.field_22793, name, row.x() + 10, row.y() + 9, fg, false);
        // Right-aligned 10px from the row's right edge, using the measured text width.
        context.method_51433(this.field_22793, status,
                row.x() + row.w() - 10 - this.field_22793.method_1727(status),
                row.y() + 9, statusColor, false);
    }

    private record ModuleRow(String id, String name, boolean enabled, boolean eclipse) {
    }

    /**
     * Builds a new list on every call. The order of the rows is their display order and fixes
     * their row index in the list. Rows flagged eclipse read their state from the module
     * repository by id; the others read ModConfig fields.
     */
    private ArrayList<ModuleRow> modulesRows(ModConfig cfg) {
        ArrayList<ModuleRow> rows = new ArrayList<>();

        switch (modulesCategory) {
            case PLAYER -> {
                rows.add(new ModuleRow("hitbox", "Hitbox", cfg.hitboxEnabled, false));
                rows.add(new ModuleRow("hand_shader", "Hand Shader", eclipseEnabled("hand_shader"), true));
                rows.add(new ModuleRow("trails", "Trails", eclipseEnabled("trails"), true));
                rows.add(new ModuleRow("target_render", "Target Render", eclipseEnabled("target_render"), true));
                rows.add(new ModuleRow("china_hat", "China Hat", eclipseEnabled("china_hat"), true));
                rows.add(new ModuleRow("jump_circle", "Jump Circle", eclipseEnabled("jump_circle"), true));
                rows.add(new ModuleRow("block_highlight", "Block Highlight", eclipseEnabled("block_highlight"), true));
                rows.add(new ModuleRow("hit_particles", "Hit Particles", eclipseEnabled("hit_particles"), true));
                rows.add(new ModuleRow("hit_bubbles", "Hit Bubbles", eclipseEnabled("hit_bubbles"), true));
                rows.add(new ModuleRow("hit_effect", "Hit Effect", eclipseEnabled("hit_effect"), true));
                rows.add(new ModuleRow("hand_tweaks", "Hand Tweaks", eclipseEnabled("hand_tweaks"), true));
            }

            case WORLD -> {
                rows.add(new ModuleRow("fog", "Fog", eclipseEnabled("fog"), true));
                rows.add(new ModuleRow("light", "Light", eclipseEnabled("light"), true));
                rows.add(new ModuleRow("bright", "Bright", eclipseEnabled("bright"), true));
                rows.add(new ModuleRow("ambient_particles", "Ambient Particles", eclipseEnabled("ambient_particles"),
                        true));
                rows.add(new ModuleRow("end_crystals", "End Crystals", eclipseEnabled("end_crystals"), true));
            }

            case HUD -> {
                rows.add(new ModuleRow("stats_widget", "Stats Widget", cfg.statsWidgetEnabled, false));
                rows.add(new ModuleRow("target_hud", "Target HUD", cfg.targetHudEnabled, false));
            }

            case MISC -> {
                rows.add(new ModuleRow("autogg", "AutoGG", cfg.autoGgEnabled, false));
                rows.add(new ModuleRow("fake_player", "Fake Player", eclipseEnabled("fake_player"), true));
                rows.add(new ModuleRow("hit_sounds", "Hit Sounds", eclipseEnabled("hit_sounds"), true));
                rows.add(new ModuleRow("aspect_ratio", "Aspect Ratio", eclipseEnabled("aspect_ratio"), true));
                rows.add(new ModuleRow("discord_rpc", "Discord RPC", eclipseEnabled("discord_rpc"), true));
            }
        }

        return rows;
    }

    /**
     * Reports false when there is no repository or the id is unknown, so such rows show OFF.
     */
    private boolean eclipseEnabled(String moduleId) {
        ModuleRepository repo = EclipseIntegration.repo();
        if (repo == null)
            return false;
        try {
            return repo.getModule(moduleId).isEnabled();
        } catch (UnknownModuleException ignored) {
            return false;
        }
    }

    /**
     * Uses the current category's row count. For example, 11 rows give 11*36-8 = 388, plus 34 + 16
     * = 438. No rows gives 50.
     */
    private int modulesContentHeight() {
        int rowH = 28;
        int rowGap = 8;
        int header = 34;
        int n = modulesRows(configStore.get()).size();
        int rowsH = (n == 0) ? 0 : (n * (rowH + rowGap) - rowGap);
        return header + rowsH + 16;
    }

    /**
     * Returns null when no module is selected, when there is no repository, or when the id is not
     * known.
     */
    private client.eclipse.feature.module.Module eclipseSettingsModule() {
        if (eclipseSettingsModuleId == null)
            return null;
        ModuleRepository repo = EclipseIntegration.repo();
        if (repo == null)
            return null;
        try {
            return repo.getModule(eclipseSettingsModuleId);
        } catch (UnknownModuleException ignored) {
            return null;
        }
    }
}

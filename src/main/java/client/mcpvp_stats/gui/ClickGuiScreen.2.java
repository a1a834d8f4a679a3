package client.mcpvp_stats.gui;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.stats.StatScope;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {
    private final ModConfigStore configStore;

    /**
     * UI state is intentionally simple:
     * - {@link Tab} chooses Home, Modules or Settings
     * - {@link View} lets settings pages swap the content without leaving the tab.
     */
    private enum Tab {
        HOME,
        MODULES,
        SETTINGS
    }

    private enum View {
        MAIN,
        AUTOGG_SETTINGS,
        STATS_WIDGET_SETTINGS,
        TARGET_HUD_SETTINGS,
        HITBOX_SETTINGS,
        ECLIPSE_MODULE_SETTINGS
    }

    private Tab tab = Tab.HOME;
    

    private View view = View.MAIN;
    private float tabProgress = 0.0f;
    private int settingsScroll = 0;
    private int modulesScroll = 0;
    private boolean nvgOkLastFrame = false;

    // Eclipse modules tab UI state
    private enum ModulesCategory { PLAYER, WORLD, HUD, MISC }
    private ModulesCategory modulesCategory = ModulesCategory.PLAYER;
    private int eclipseSettingsScroll;
    /**
     * Identifies which number, range or colour property owns the active drag. It is only
     * meaningful while dragTarget is ECLIPSE_NUMBER or ECLIPSE_COLOR.
     */
    private Property<?> eclipseDragProperty;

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

    private DragTarget dragTarget = DragTarget.NONE;

    private record ModuleRow(String id, String name, boolean enabled, boolean eclipse) {}

    private enum EclipseRowKind {
        MODULE_ENABLED,
        GROUP_HEADER,
        BOOLEAN,
        MODE,
        NUMBER,
        RANGE_FIRST,
        RANGE_SECOND,
        COLOR_HEADER,
        COLOR_CHANNEL,
        STRING
    }

    /**
     * extra carries the channel shift for COLOR_CHANNEL rows (24 for alpha, otherwise an RGB
     * shift). row is the on-screen rect with scroll already applied.
     */
    private record EclipseRow(EclipseRowKind kind, Property<?> property, int depth, String label, int extra, Rect row) {}

    /**
     * Edges are half-open. A point on the right or bottom edge is outside, so neighbouring rects
     * never both claim the same pixel.
     */
    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    private record Toggle(
            String label,
            Rect box,
            Function<ModConfig, Boolean> get,
            BiConsumer<ModConfig, Boolean> set
    ) {
        boolean get(ModConfig cfg) { return get.apply(cfg); }
        /**
         * Reads through the getter and writes back the inverse, so the pair must address the same
         * config field.
         */
        void flip(ModConfig cfg) { set.accept(cfg, !get(cfg)); }
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims the whole screen behind the panel at 0x66 alpha, which is about 40%.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);

        Layout l = layout();
        ModConfig cfg = configStore.get();
        int accentA = cfg.accentColorA;
        int accentB = cfg.accentColorB;

        float targetPos = switch (tab) {
            case HOME -> 0.0f;
            case MODULES -> 1.0f;
            case SETTINGS -> 2.0f;
        };
        // Eases tabProgress 22% of the remaining distance toward the selected tab each frame.
        // Going from Home (0) to Settings (2) it reads 0.44, then about 0.78, and so on, so the
        // slide speed depends on the frame rate.
        tabProgress = class_3532.method_16439(0.22f, tabProgress, targetPos);

        // Each tab's alpha is 1 minus its clamped distance from tabProgress. At 0.44, Home is
        // 0.56, Modules 0.44 and Settings 0. Only tabs within one step of the progress are ever
        // visible.
        float homeAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 0.0f), 0.0f, 1.0f);
        float modulesAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 1.0f), 0.0f, 1.0f);
        float settingsAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 2.0f), 0.0f, 1.0f);
        int homeOffsetX = tabOffsetX(0, l);
        int modulesOffsetX = tabOffsetX(1, l);
        int settingsOffsetX = tabOffsetX(2, l);

        
        int radius = 14;
        int bgTop = ColorUtil.applyOpacity(0xFF171C24, 0.985f);
        int bgBottom = ColorUtil.applyOpacity(0xFF0C0F14, 0.985f);
        int bg = bgBottom;
        int border = ColorUtil.applyOpacity(0xFFFFFFFF, 0.12f);
        int inner = ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f);
        int shadow = ColorUtil.applyOpacity(0xFF000000, 0.42f);
        // The NanoVG pass runs only when beginFrame succeeds. Its result also decides below
        // whether the plain fallback panel is drawn.
        boolean nvg = NvgRenderer.beginFrame(this.field_22787.method_22683());
        // Despite its name, this holds the current frame's result. It is read further down in this
        // same call.
        nvgOkLastFrame = nvg;
        if (nvg) {
            NvgRenderer.roundedRectShadow(l.panel.x, l.panel.y, l.panel.w, l.panel.h, radius, 20f, shadow);
            NvgRenderer.roundedRectVaryingLinearGradient(
                    l.panel.x, l.panel.y, l.panel.w, l.panel.h,
                    radius, radius, radius, radius,
                    l.panel.x, l.panel.y, l.panel.x, l.panel.y + l.panel.h,
                    bgTop, bgBottom
            );
            // The half-pixel offsets centre the 1 px strokes on pixel rows. The second outline
            // sits 1 px further in, with a radius shrunk by the same amount so the corners stay
            // concentric.
            NvgRenderer.roundedRectOutline(l.panel.x + 0.5f, l.panel.y + 0.5f, l.panel.w - 1f, l.panel.h - 1f, radius - 0.5f, 1.0f, border);
            NvgRenderer.roundedRectOutline(l.panel.x + 1.5f, l.panel.y + 1.5f, l.panel.w - 3f, l.panel.h - 3f, radius - 1.5f, 1.0f, inner);

            // Inset by 2 px so content never paints over the rounded border drawn above.
            NvgRenderer.scissor(l.panel.x + 2, l.panel.y + 2, l.panel.w - 4, l.panel.h - 4, () -> {
                if (view == View.MAIN) {
                    nvgTabsSegmented(l, accentB, mouseX, mouseY);
                    nvgPillBg(l.modeCycle, l.modeCycle.contains(mouseX, mouseY), accentB);
                    nvgPillBg(l.scopeCycle, l.scopeCycle.contains(mouseX, mouseY), accentB);
                }

                if (view == View.MAIN) {
                    nvgPanelInset(l.settingsViewport.offset(settingsOffsetX, 0), 8f, ColorUtil.applyOpacity(0xFF000000, 0.22f), ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f));
                }

                // Tabs below 0.02 alpha are skipped entirely, so at most two tab bodies are drawn
                // during a slide.
                if (view == View.MAIN && homeAlpha > 0.02f) {
                    nvgPanelFill(l.heatmap.offset(homeOffsetX, 0), 8f, ColorUtil.applyOpacity(0xFF000000, 0.22f));
                    nvgMonthNav(l.monthPrev.offset(homeOffsetX, 0), l.monthNext.offset(homeOffsetX, 0), accentB, mouseX, mouseY);
                    nvgHeatmap(l, cfg, homeOffsetX, homeAlpha, accentB, mouseX, mouseY);
                    nvgWeeklyCards(l.weekStats.offset(homeOffsetX, 0), homeAlpha, accentB);
                }

                if (view == View.MAIN && modulesAlpha > 0.02f) {
                    Rect viewport = l.settingsViewport.offset(modulesOffsetX, 0);
                    nvgPanelInset(viewport, 8f, ColorUtil.applyOpacity(0xFF000000, 0.22f), ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f));

                    // Category pills
                    int pillY = l.contentY + 12;
                    int pillH = 18;
                    int gap = 6;
                    // Four pills share the width left after three gaps, using integer division.
                    // With viewport.w 300 each pill is (300 - 18) / 4 = 70 px, so up to 3 px stay
                    // unused at the right.
                    int pillW = (viewport.w - gap * 3) / 4;
                    Rect pPlayer = new Rect(viewport.x, pillY, pillW, pillH);
                    Rect pWorld = new Rect(viewport.x + (pillW + gap), pillY, pillW, pillH);
                    Rect pHud = new Rect(viewport.x + (pillW + gap) * 2, pillY, pillW, pillH);
                    Rect pMisc = new Rect(viewport.x + (pillW + gap) * 3, pillY, pillW, pillH);
                    nvgPillBg(pPlayer, pPlayer.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.PLAYER, accentB);
                    nvgPillBg(pWorld, pWorld.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.WORLD, accentB);
                    nvgPillBg(pHud, pHud.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.HUD, accentB);
                    nvgPillBg(pMisc, pMisc.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.MISC, accentB);

                    int startY = viewport.y + 34;
                    int rowH = 28;
                    int rowGap = 8;
                    ArrayList<ModuleRow> rows = modulesRows(cfg);
                    NvgRenderer.scissor(viewport.x, viewport.y, viewport.w, viewport.h, () -> {
                        for (int i = 0; i < rows.size(); i++) {
                            // Rows sit on a fixed 36 px pitch (28 row + 8 gap) below the pills and
                            // are shifted up by modulesScroll.
                            int y = startY + i * (rowH + rowGap) - modulesScroll;
                            Rect row = new Rect(viewport.x, y, viewport.w, rowH);
                            // Rows wholly outside the viewport are skipped. A partly visible row
                            // is still drawn and clipped by the enclosing scissor.
                            if (row.y + row.h < viewport.y || row.y > viewport.y + viewport.h) continue;
                            boolean hover = row.contains(mouseX, mouseY);
                            nvgPanelFill(row, 10f, ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.09f : 0.06f));
                        }
                    });
                }

                if (view == View.MAIN && settingsAlpha > 0.02f) {
                    int ox = settingsOffsetX;
                    Rect vp = l.settingsViewport.offset(ox, 0);
                    NvgRenderer.scissor(vp.x, vp.y, vp.w, vp.h, () -> {
                        for (Toggle t : l.toggles) {
                            // Layout boxes are unscrolled. The tab slide offset and settingsScroll
                            // are applied here, and hover is tested on the same shifted rect, so
                            // the hit area always matches what is drawn.
                            Rect box = t.box.offset(ox, -settingsScroll);
                            boolean on = t.get(cfg);
                            boolean hover = box.contains(mouseX, mouseY);
                            nvgToggleSwitch(box, on, hover, accentB);
                        }
                        // The swatch is drawn with the other accent as its second colour. The
                        // hover test repeats the same offset so it lines up with the drawn swatch.
                        nvgSwatch(l.accentSwatchA.offset(ox, -settingsScroll), accentA, accentB, l.accentSwatchA.offset(ox, -settingsScroll).contains(mouseX, mouseY));
                        nvgSwatch(l.accentSwatchB.offset(ox, -settingsScroll), accentB, accentA, l.accentSwatchB.offset(ox, -settingsScroll).contains(mouseX, mouseY));
                        nvgRgbSliders(l, cfg, ox, -settingsScroll, accentB, mouseX, mouseY);
                    });
                }

                if (view == View.AUTOGG_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);
                    nvgPillBg(l.autoGgTextBox, l.autoGgTextBox.contains(mouseX, mouseY), accentB);
                    // The AutoGG enable switch has no layout entry. It is placed 28 px above the
                    // message box and must move if that box moves.
                    Rect toggle = new Rect(l.autoGgTextBox.x, l.autoGgTextBox.y - 28, 34, 16);
                    nvgToggleSwitch(toggle, cfg.autoGgEnabled, toggle.contains(mouseX, mouseY), accentB);
                }

                if (view == View.STATS_WIDGET_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);
                    for (Toggle t : l.statsWidgetToggles) {
                        Rect box = t.box;
                        boolean on = t.get(cfg);
                        boolean hover = box.contains(mouseX, mouseY);
                        nvgToggleSwitch(box, on, hover, accentB);
                    }
                    // The slider stays highlighted while it is being dragged, even after the
                    // cursor leaves it.
                    nvgOpacitySlider(l.statsOpacitySlider, cfg.statsWidgetOpacity, l.statsOpacitySlider.contains(mouseX, mouseY) || dragTarget == DragTarget.STATS_OPACITY, accentB);
                }

                if (view == View.TARGET_HUD_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);
                    for (Toggle t : l.targetHudToggles) {
                        Rect box = t.box;
                        boolean on = t.get(cfg);
                        boolean hover = box.contains(mouseX, mouseY);
                        nvgToggleSwitch(box, on, hover, accentB);
                    }
                    nvgOpacitySlider(l.targetOpacitySlider, cfg.targetHudOpacity, l.targetOpacitySlider.contains(mouseX, mouseY) || dragTarget == DragTarget.TARGET_OPACITY, accentB);
                }

                if (view == View.HITBOX_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);
                    for (Toggle t : l.hitboxToggles) {
                        Rect box = t.box;
                        boolean on = t.get(cfg);
                        boolean hover = box.contains(mouseX, mouseY);
                        nvgToggleSwitch(box, on, hover, accentB);
                    }
                    nvgPillBg(l.hitboxStyleCycle, l.hitboxStyleCycle.contains(mouseX, mouseY), accentB);
                    nvgOpacitySlider(l.hitboxAlphaSlider, cfg.hitboxAlpha, l.hitboxAlphaSlider.contains(mouseX, mouseY) || dragTarget == DragTarget.HITBOX_ALPHA, accentB);
                    // The shift picks the byte of the ARGB colour: 16 red, 8 green, 0 blue.
                    nvgRgbSlider(l.hitboxSliderR, cfg.hitboxColor, 16, mouseX, mouseY);
                    nvgRgbSlider(l.hitboxSliderG, cfg.hitboxColor, 8, mouseX, mouseY);
                    nvgRgbSlider(l.hitboxSliderB, cfg.hitboxColor, 0, mouseX, mouseY);
                }

                if (view == View.ECLIPSE_MODULE_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);

                    var module = eclipseSettingsModule();
                    if (module != null) {
                        Rect viewport = l.settingsViewport;
                        NvgRenderer.scissor(viewport.x, viewport.y, viewport.w, viewport.h, () -> {
                            // Rows are rebuilt every frame from the current scroll, so their rects
                            // already include the scroll offset.
                            ArrayList<EclipseRow> rows = eclipseRows(module, viewport, eclipseSettingsScroll);
                            for (EclipseRow r : rows) {
                                if (r.row.y + r.row.h < viewport.y || r.row.y > viewport.y + viewport.h) continue;
                                boolean rowHover = r.row.contains(mouseX, mouseY);
                                nvgPanelFill(r.row, 10f, ColorUtil.applyOpacity(0xFFFFFFFF, rowHover ? 0.09f : 0.06f));
                                switch (r.kind) {
                                    case MODULE_ENABLED -> {
                                        Rect t = eclipseToggleRect(r.row);
                                        nvgToggleSwitch(t, module.isEnabled(), t.contains(mouseX, mouseY), accentB);
                                    }
                                    case BOOLEAN -> {
                                        Rect t = eclipseToggleRect(r.row);
                                        boolean on = ((BooleanProperty) r.property).getValue();
                                        nvgToggleSwitch(t, on, t.contains(mouseX, mouseY), accentB);
                                    }
                                    case MODE -> {
                                        nvgPillBg(eclipsePillRect(r.row), eclipsePillRect(r.row).contains(mouseX, mouseY), accentB);
                                    }
                                    case NUMBER -> {
                                        var np = (NumberProperty) r.property;
                                        Rect s = eclipseSliderRect(r.row);
                                        // The property is compared by reference, so only the
                                        // slider actually being dragged keeps its highlight when
                                        // several number rows are shown.
                                        nvgNumberSlider(s, np.getValue().doubleValue(), np.getMin(), np.getMax(), s.contains(mouseX, mouseY) || (dragTarget == DragTarget.ECLIPSE_NUMBER && eclipseDragProperty == r.property), accentB);
                                    }
                                    case RANGE_FIRST, RANGE_SECOND -> {
                                        var rp = (RangeProperty) r.property;
                                        double v = (r.kind == EclipseRowKind.RANGE_FIRST) ? rp.getFirst() : rp.getSecond();
                                        Rect s = eclipseSliderRect(r.row);
                                        nvgNumberSlider(s, v, rp.getMinBound(), rp.getMaxBound(), s.contains(mouseX, mouseY) || (dragTarget == DragTarget.ECLIPSE_NUMBER && eclipseDragProperty == r.property), accentB);
                                    }
                                    case COLOR_HEADER -> {
                                        var cp = (ColorProperty) r.property;
                                        // A null colour is shown as opaque white.
                                        int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                                        Rect sw = eclipseSwatchRect(r.row);
                                        NvgRenderer.roundedRectVarying(sw.x, sw.y, sw.w, sw.h, 5f, 5f, 5f, 5f, argb);
                                        NvgRenderer.roundedRectOutline(sw.x + 0.5f, sw.y + 0.5f, sw.w - 1f, sw.h - 1f, 4.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.18f));
                                    }
                                    case COLOR_CHANNEL -> {
                                        var cp = (ColorProperty) r.property;
                                        int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                                        Rect s = eclipseSliderRect(r.row);
                                        // A shift of 24 is the alpha byte, which gets its own
                                        // slider. The other shifts go to the RGB channel slider.
                                        if (r.extra == 24) {
                                            nvgAlphaSlider(s, argb, mouseX, mouseY);
                                        } else {
                                            nvgRgbSlider(s, argb, r.extra, mouseX, mouseY);
                                        }
                                    }
                                    case STRING -> {
                                        nvgPillBg(eclipseTextBoxRect(r.row), eclipseTextBoxRect(r.row).contains(mouseX, mouseY), accentB);
                                    }
                                    default -> {}
                                }
                            }
                        });
                    }
                }
            });

            // Only reached when beginFrame succeeded, so a frame is never ended without having
            // been begun.
            NvgRenderer.endFrameAndReset(true);
        }

        // Without NanoVG the panel falls back to a flat fill with a 1 px border on each side,
        // using the same colours.
        if (!nvgOkLastFrame) {
            
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + l.panel.w, l.panel.y + l.panel.h, bg);
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + l.panel.w, l.panel.y + 1, border);
            context.method_25294(l.panel.x, l.panel.y + l.panel.h - 1, l.panel.x + l.panel.w, l.panel.y + l.panel.h, border);
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + 1, l.panel.y + l.panel.h, border);
            context.method_25294(l.panel.x + l.panel.w - 1, l.panel.y, l.panel.x + l.panel.w, l.panel.y + l.panel.h, border);
        }

        // Text goes through the draw context after the NanoVG frame has ended, so it is drawn
        // after and over the shapes.
        if (view == View.MAIN) {
            context.method_25303(this.field_22793, "MCPVP Session Stats", l.panel.x + 14, l.panel.y + 12, 0xFFFFFFFF);
        }

        // Each settings page draws its own text and returns. The tab strip, the tab bodies and the
        // heatmap tooltip are all skipped while a page is open.
        if (view == View.AUTOGG_SETTINGS) {
            renderAutoGgSettings(context, l, cfg, mouseX, mouseY);
            return;
        }
        if (view == View.STATS_WIDGET_SETTINGS) {
            renderStatsWidgetSettings(context, l, cfg, mouseX, mouseY);
            return;
        }
        if (view == View.TARGET_HUD_SETTINGS) {
            renderTargetHudSettings(context, l, cfg, mouseX, mouseY);
            return;
        }
        if (view == View.HITBOX_SETTINGS) {
            renderHitboxSettings(context, l, cfg, mouseX, mouseY);
            return;
        }

        if (view == View.ECLIPSE_MODULE_SETTINGS) {
            renderEclipseModuleSettings(context, l, cfg, mouseX, mouseY);
            return;
        }

        drawTab(context, l.tabHome, "Home", tab == Tab.HOME, mouseX, mouseY);
        drawTab(context, l.tabModules, "Modules", tab == Tab.MODULES, mouseX, mouseY);
        drawTab(context, l.tabSettings, "Settings", tab == Tab.SETTINGS, mouseX, mouseY);

        if (tab == Tab.HOME) {
            drawModePill(context, l.modeCycle, cfg, mouseX, mouseY);
            drawPill(context, l.scopeCycle, "Scope: " + (cfg.scope == StatScope.SESSION ? "Session" : "Lifetime"), mouseX, mouseY);
        }

        // Clips the sliding tab contents to the panel interior, with the same 2 px inset as the
        // NanoVG scissor. It must be paired with the disable below.
        context.method_44379(l.panel.x + 2, l.panel.y + 2, l.panel.x + l.panel.w - 2, l.panel.y + l.panel.h - 2);

        LocalDate homeHovered = null;
        if (homeAlpha > 0.02f) {
            homeHovered = renderHome(context, l, cfg, mouseX, mouseY, homeAlpha, homeOffsetX, accentB);
        }

        if (modulesAlpha > 0.02f) {
            renderModules(context, l, cfg, mouseX, mouseY, modulesAlpha, modulesOffsetX, accentB);
        }

        if (settingsAlpha > 0.02f) {
            renderSettings(context, l, cfg, mouseX, mouseY, settingsAlpha, settingsOffsetX, accentB);
        }

        // The scissor is disabled before the tooltip so the tooltip can extend past the panel
        // edge.
        context.method_44380();
        // The tooltip only shows once Home is mostly faded in, so it does not flash during a
        // slide.
        if (homeHovered != null && homeAlpha > 0.40f) {
            drawHomeTooltip(context, mouseX, mouseY, homeHovered);
        }
    }
}

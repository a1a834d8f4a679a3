package client.mcpvp_stats.gui;

import client.eclipse.feature.module.UnknownModuleException;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.GroupProperty;
import client.eclipse.feature.module.property.impl.ModeProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import client.mcpvp_stats.stats.GameMode;
import client.mcpvp_stats.stats.StatCounters;
import client.mcpvp_stats.stats.StatScope;
import client.mcpvp_stats.stats.StatsManager;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import client.mcpvp_stats.util.GameModeVisuals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * Lightweight in-game GUI: accent-colored panels + slider controls.
 */
public final class ClickGuiScreen extends class_437 {

    /** Reusable toggle: a clickable box whose state flips via callbacks. */
    private record Toggle(
            String label,
            Rect box,
            Function<ModConfig, Boolean> get,
            BiConsumer<ModConfig, Boolean> set
    ) {
        /**
         * Every toggle draw path and flip read the value through this, so the switch that is drawn
         * always shows what the getter reads from the current config.
         */
        boolean get(ModConfig cfg) { return get.apply(cfg); }
        /**
         * Reads the current value through the getter, then writes back its negation. Each toggle
         * therefore needs both callbacks to target the same config field.
         * The getter must not return null, because the result is unboxed into a boolean here.
         */
        void flip(ModConfig cfg) { set.accept(cfg, !get(cfg)); }
    }

    /**
     * Screen passed to method_1507 when this screen closes; it is never reassigned.
     */
    private final class_437 parent;
    /**
     * Queried for daily playtime, the best mode of a day and the weekly counters and deltas shown
     * on the Home page.
     */
    private final StatsManager stats;
    /**
     * Holds the live ModConfig; handlers change the object returned by get() and then call save(),
     * so the next frame draws the change without reloading anything.
     */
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

    /**
     * Input handlers test view before tab, so any non-MAIN view hides the tab bar and takes every
     * button 0 or 1 press for itself.
     */
    private enum View {
        MAIN,
        AUTOGG_SETTINGS,
        STATS_WIDGET_SETTINGS,
        TARGET_HUD_SETTINGS,
        HITBOX_SETTINGS,
        ECLIPSE_MODULE_SETTINGS
    }

    // Eclipse modules tab UI state
    private enum ModulesCategory {
        /**
         * The order matches the four pills from left to right; modulesRows has one case per
         * constant, and PLAYER is what a new screen shows.
         */
        PLAYER,
        WORLD,
        HUD,
        MISC
    }

    /**
     * Integer rectangle used both for hit tests and as draw bounds; the fallback fills pass x + w
     * and y + h as the far edges, which matches contains.
     */
    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            // Half-open test: Rect(10, 10, 34, 16) accepts x from 10 up to but not including 44,
            // so two rects sharing an edge never both report a hit.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        /**
         * Returns a shifted copy; layout rects are stored without page slide or scroll, and each
         * use applies those through this method instead of changing the stored rect.
         */
        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    /**
     * Selected page; tabProgress eases toward its index, so pages fade and slide instead of
     * jumping.
     */
    private Tab tab = Tab.HOME;
    private View view = View.MAIN;

    /**
     * Animated page position from 0 (Home) to 2 (Settings); only method_25394 changes it, so it
     * advances once per drawn frame and input handlers use the value from the last frame.
     */
    private float tabProgress = 0;
    /**
     * Pixels by which the Settings page is scrolled up, kept between 0 and settingsContentHeight
     * minus the viewport height by method_25401.
     */
    private int settingsScroll = 0;
    /**
     * Scroll of the module list; it is reset to 0 whenever a category pill is picked, because each
     * category has a different row count.
     */
    private int modulesScroll = 0;
    /**
     * Never negative: the next-month button only decrements it while it is above 0, and
     * currentMonth pulls it back if it would point before the first-launch month.
     */
    private int monthOffset = 0; // 0 = current month, increments as you go back
    /**
     * Set from NvgRenderer.beginFrame at the start of each frame; the vanilla helpers skip their
     * backgrounds when it is true, and the vanilla pass draws text either way.
     */
    private boolean nvgOkThisFrame = false;
    /**
     * Blur option value saved by disableMenuBlur; null means nothing is saved, which both allows
     * the next save and makes restoreMenuBlur do nothing.
     */
    private Integer prevMenuBlur;

    /** AutoGG editor state. */
    private boolean autoGgEditing = false;
    /**
     * Caret index into the AutoGG message, or -1 when nothing is being edited; the key and
     * character handlers treat a negative value as the end of the text.
     */
    private int autoGgCursor = -1;
    /**
     * Category whose rows modulesRows returns; drawing, the scroll bound and the hit test all read
     * it, so changing it alone switches the list.
     */
    private ModulesCategory modulesCategory = ModulesCategory.PLAYER;

    /**
     * Id of the module whose properties the eclipse settings view shows; it is looked up again on
     * every use through eclipseSettingsModule, so a module that is no longer found sends the view
     * back to MAIN on the next press.
     */
    private String eclipseSettingsModuleId;
    /**
     * Scroll of the eclipse property list, reset to 0 when a module's settings open and bounded by
     * eclipseSettingsContentHeight.
     */
    private int eclipseSettingsScroll;
    /**
     * True while a string property receives typed text; it is set and cleared together with
     * eclipseStringProperty and eclipseStringCursor.
     */
    private boolean eclipseStringEditing;
    /**
     * Property being edited; renderEclipseRow compares it by identity to decide which text box
     * shows the caret.
     */
    private StringProperty eclipseStringProperty;
    /**
     * Caret index in the edited string, -1 when idle; a negative value is moved to the end of the
     * text on the next key or character.
     */
    private int eclipseStringCursor = -1;

    // --- Eclipse Properties UI state ---
    private Property<?> eclipseDragProperty;
    /**
     * Slider rect captured at press time together with eclipseDragProperty; drags map mouse x
     * through this stored copy, and both are cleared on release or when leaving the view.
     */
    private Rect eclipseDragRect;
    /**
     * -1 for a plain number, 0 or 1 for the low or high end of a range, and 24, 16, 8 or 0 for a
     * colour channel; applyEclipseNumberDrag treats any value other than 1 as the first end.
     */
    private int eclipseDragExtra; // RGB shift or range component

    /**
     * Slider held by the mouse: the press handler sets it, method_25403 dispatches each drag event
     * on it, and a release resets it to NONE. The six ACCENT constants are the only ones that
     * reach the generic applyColorDrag branch.
     */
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

    /**
     * One row of the module list; eclipse true sends clicks to the module repository by id, false
     * to the ModConfig switches on the same id, so built-in ids must match those switch cases.
     */
    private record ModuleRow(String id, String name, boolean enabled, boolean eclipse) {}

    /**
     * Kind of one flattened settings row; a range property gives two rows and a colour gives a
     * header plus four channel rows, so one property can appear several times in the list.
     */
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
     * The meaning of extra depends on kind: 1 or 0 for the enabled state on MODULE_ENABLED, the
     * channel shift on COLOR_CHANNEL (24 for alpha, otherwise an RGB shift), otherwise 0.
     * row is the on-screen rect with scroll already applied.
     */
    private record EclipseRow(EclipseRowKind kind, Property<?> property, int depth, String label, int extra, Rect row) {}

    /**
     * Passes a fixed title to the superclass; nothing is measured here, because the layout is
     * rebuilt from the screen size on every call.
     */
    public ClickGuiScreen(class_437 parent, StatsManager stats, ModConfigStore configStore) {
        super(class_2561.method_43470("MCPVP Stats"));
        this.parent = parent;
        this.stats = stats;
        this.configStore = configStore;
    }

    @Override
    protected void method_25426() {
        disableMenuBlur();
    }

    /**
     * Overridden to return false unconditionally instead of the superclass result.
     */
    @Override
    public boolean method_25421() { return false; }

    /**
     * Empty override, so the superclass body never runs here; method_25394 fills the whole screen
     * with its own translucent layer instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Restores the blur value before calling method_1507 with the parent screen, so the option is
     * already back when the parent is set.
     */
    @Override
    public void method_25419() {
        restoreMenuBlur();
        field_22787.method_1507(parent);
    }

    /**
     * Second restore point; restoreMenuBlur clears prevMenuBlur in its finally block, so running
     * after method_25419 has already restored writes nothing a second time.
     */
    @Override
    public void method_25432() {
        restoreMenuBlur();
        super.method_25432();
    }

    /**
     * Routes a press by view first and by tab second: every non-MAIN view returns true for any
     * button 0 or 1 press, so those presses never reach the tab bar or the superclass. Buttons
     * other than 0 and 1 go straight to the superclass. Page rects are shifted by tabOffsetX so
     * that hits follow the sliding pages.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() != 0 && click.method_74245() != 1) return super.method_25402(click, doubled);

        // Layout and page offsets are recomputed from the current size and tabProgress, the same
        // way the last frame drew them.
        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        Layout l = layout();
        ModConfig cfg = configStore.get();
        int homeOx = tabOffsetX(0, l);
        int modulesOx = tabOffsetX(1, l);
        int settingsOx = tabOffsetX(2, l);

        // This toggle rect is rebuilt here with the same 28 px offset above the text box that both
        // render passes use, so the three copies have to change together.
        if (view == View.AUTOGG_SETTINGS) {
            Rect toggle = new Rect(l.autoGgTextBox.x, l.autoGgTextBox.y - 28, 34, 16);
            if (click.method_74245() == 0 && toggle.contains(mouseX, mouseY)) {
                cfg.autoGgEnabled = !cfg.autoGgEnabled;
                configStore.save();
                return true;
            }
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                autoGgEditing = false;
                autoGgCursor = -1;
                return true;
            }
            // Entering edit mode puts the caret at the end of the current message.
            if (click.method_74245() == 0 && l.autoGgTextBox.contains(mouseX, mouseY)) {
                autoGgEditing = true;
                String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
                autoGgCursor = msg.length();
                return true;
            }
            // Any other button 0 press ends editing; a button 1 press outside the controls leaves
            // the edit state as it is.
            if (click.method_74245() == 0) {
                autoGgEditing = false;
                autoGgCursor = -1;
            }
            // Returning true here keeps the press from falling through to tab navigation below.
            return true;
        }

        if (view == View.STATS_WIDGET_SETTINGS) {
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                dragTarget = DragTarget.NONE;
                return true;
            }
            // Toggle boxes are in panel coordinates without scroll, matching where
            // renderStatsWidgetSettings draws them.
            for (Toggle t : l.statsWidgetToggles) {
                if (click.method_74245() == 0 && t.box.contains(mouseX, mouseY)) {
                    t.flip(cfg);
                    configStore.save();
                    return true;
                }
            }
            // Starting a drag applies the value at the press point at once, so a plain click also
            // moves the slider.
            if (click.method_74245() == 0 && l.statsOpacitySlider.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.STATS_OPACITY;
                applyStatsOpacityDrag(cfg, l.statsOpacitySlider, (int) mouseX);
                configStore.save();
                return true;
            }
            return true;
        }

        if (view == View.TARGET_HUD_SETTINGS) {
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                dragTarget = DragTarget.NONE;
                return true;
            }
            for (Toggle t : l.targetHudToggles) {
                if (click.method_74245() == 0 && t.box.contains(mouseX, mouseY)) {
                    t.flip(cfg);
                    configStore.save();
                    return true;
                }
            }
            if (click.method_74245() == 0 && l.targetOpacitySlider.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.TARGET_OPACITY;
                applyTargetOpacityDrag(cfg, l.targetOpacitySlider, (int) mouseX);
                configStore.save();
                return true;
            }
            return true;
        }

        if (view == View.HITBOX_SETTINGS) {
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                dragTarget = DragTarget.NONE;
                return true;
            }
            for (Toggle t : l.hitboxToggles) {
                if (click.method_74245() == 0 && t.box.contains(mouseX, mouseY)) {
                    t.flip(cfg);
                    configStore.save();
                    return true;
                }
            }
            // The style cycles through 0, 1 and 2: button 1 steps back by adding 2 modulo 3 (0
            // becomes 2) and button 0 steps forward, so unlike the other controls in this view
            // both buttons act here.
            if (l.hitboxStyleCycle.contains(mouseX, mouseY)) {
                cfg.hitboxStyle = click.method_74245() == 1
                        ? (cfg.hitboxStyle + 2) % 3 : (cfg.hitboxStyle + 1) % 3;
                configStore.save();
                return true;
            }
            if (click.method_74245() == 0 && l.hitboxAlphaSlider.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.HITBOX_ALPHA;
                applyHitboxAlphaDrag(cfg, l.hitboxAlphaSlider, (int) mouseX);
                configStore.save();
                return true;
            }
            // Shifts 16, 8 and 0 select the byte of hitboxColor each slider writes; method_25403
            // passes the same shifts again while dragging.
            if (click.method_74245() == 0 && l.hitboxSliderR.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.HITBOX_R;
                applyHitboxRgbDrag(cfg, l.hitboxSliderR, 16, (int) mouseX);
                configStore.save();
                return true;
            }
            if (click.method_74245() == 0 && l.hitboxSliderG.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.HITBOX_G;
                applyHitboxRgbDrag(cfg, l.hitboxSliderG, 8, (int) mouseX);
                configStore.save();
                return true;
            }
            if (click.method_74245() == 0 && l.hitboxSliderB.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.HITBOX_B;
                applyHitboxRgbDrag(cfg, l.hitboxSliderB, 0, (int) mouseX);
                configStore.save();
                return true;
            }
            return true;
        }

        if (view == View.ECLIPSE_MODULE_SETTINGS) {
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                dragTarget = DragTarget.NONE;
                eclipseStringEditing = false;
                eclipseStringProperty = null;
                eclipseStringCursor = -1;
                eclipseDragProperty = null;
                eclipseDragRect = null;
                eclipseDragExtra = 0;
                return true;
            }

            // The module is fetched by id on every press; if it is no longer found, the view drops
            // back to the module list instead of acting on rows for a missing module.
            client.eclipse.feature.module.Module module = eclipseSettingsModule();
            if (module == null) {
                view = View.MAIN;
                tab = Tab.MODULES;
                return true;
            }

            // The eclipse view does not slide, so its viewport is used without a page offset;
            // presses outside it are consumed and do nothing.
            Rect viewport = l.settingsViewport;
            if (!viewport.contains(mouseX, mouseY)) return true;

            // Rows are rebuilt with the current scroll inside the handler, so hit areas match the
            // list as last drawn; a button 0 press that hits no row ends any string edit.
            if (handleEclipseModuleSettingsClick(click, module, viewport, (int) mouseX, (int) mouseY)) return true;
            if (click.method_74245() == 0) {
                eclipseStringEditing = false;
                eclipseStringProperty = null;
                eclipseStringCursor = -1;
            }
            return true;
        }

        // Tab navigation
        if (l.tabHome.contains(mouseX, mouseY)) { tab = Tab.HOME; return true; }
        if (l.tabModules.contains(mouseX, mouseY)) { tab = Tab.MODULES; return true; }
        if (l.tabSettings.contains(mouseX, mouseY)) { tab = Tab.SETTINGS; return true; }

        // Mode and scope pills are tested without a page offset, matching how they are drawn, and
        // respond only while Home is the selected tab; button 1 steps the mode backwards.
        if (tab == Tab.HOME) {
            if (l.modeCycle.contains(mouseX, mouseY)) {
                cfg.mode = click.method_74245() == 1 ? prev(cfg.mode) : next(cfg.mode);
                configStore.save();
                return true;
            }
            if (l.scopeCycle.contains(mouseX, mouseY)) {
                // Scope flips between SESSION and LIFETIME; any value other than SESSION becomes
                // SESSION.
                cfg.scope = cfg.scope == StatScope.SESSION ? StatScope.LIFETIME : StatScope.SESSION;
                configStore.save();
                return true;
            }
        }

        if (tab == Tab.HOME) {
            // Going back is allowed only if the month one step further back is not before
            // firstLaunchMonth. Example: with the first launch two months ago and monthOffset 1,
            // the next step back lands exactly on the minimum, so monthOffset becomes 2; the
            // following press would reach a month before it and does nothing.
            if (l.monthPrev.offset(homeOx, 0).contains(mouseX, mouseY)) {
                YearMonth min = firstLaunchMonth(cfg);
                YearMonth next = YearMonth.now(ZoneId.systemDefault()).minusMonths(monthOffset + 1L);
                if (!next.isBefore(min)) monthOffset++;
                return true;
            }
            // Going forward stops at the current month, which is offset 0.
            if (l.monthNext.offset(homeOx, 0).contains(mouseX, mouseY)) {
                if (monthOffset > 0) monthOffset--;
                return true;
            }
        }

        // Category pills and module rows are live only on the main view of the Modules tab; a
        // press they do not claim continues to the Settings block and then the superclass.
        if (tab == Tab.MODULES && view == View.MAIN) {
            if (handleModulesClick(click, l, cfg, modulesOx)) return true;
        }

        if (tab == Tab.SETTINGS) {
            // Color-slider drag takes precedence over toggle hit testing
            Rect viewport = l.settingsViewport.offset(settingsOx, 0);
            // The Settings page slides by settingsOx, so that slide is removed from mouse x before
            // the slider hit test, which works in unshifted layout coordinates.
            if (viewport.contains(mouseX, mouseY)) {
                if (tryStartColorDrag(l, cfg, (int) mouseX - settingsOx, (int) mouseY)) return true;
            }

            // Toggle boxes get the same page offset and negative scroll here as when they are
            // drawn.
            for (Toggle t : l.toggles) {
                Rect box = t.box.offset(settingsOx, -settingsScroll);
                if (box.contains(mouseX, mouseY)) {
                    t.flip(cfg);
                    configStore.save();
                    return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (view == View.ECLIPSE_MODULE_SETTINGS) {
            int key = keyInput.comp_4795();
            // This code either ends string editing and keeps the view, or, when nothing is being
            // edited, leaves the eclipse view and drops any drag state.
            if (key == 256) {
                if (eclipseStringEditing) {
                    eclipseStringEditing = false;
                    eclipseStringProperty = null;
                    eclipseStringCursor = -1;
                } else {
                    view = View.MAIN;
                    tab = Tab.MODULES;
                    dragTarget = DragTarget.NONE;
                    eclipseDragProperty = null;
                    eclipseDragRect = null;
                }
                return true;
            }

            // Each edit reads the property's current value, so caret and text stay consistent even
            // if the value changed elsewhere; a negative caret is first moved to the end.
            if (eclipseStringEditing && eclipseStringProperty != null) {
                String msg = eclipseStringProperty.getValue() == null ? "" : eclipseStringProperty.getValue();
                if (eclipseStringCursor < 0) eclipseStringCursor = msg.length();
                // Removes the character before the caret and moves the caret back one; at position
                // 0 or on empty text nothing changes and nothing is saved.
                if (key == 259) {
                    if (!msg.isEmpty() && eclipseStringCursor > 0) {
                        msg = msg.substring(0, eclipseStringCursor - 1) + msg.substring(eclipseStringCursor);
                        eclipseStringCursor--;
                        eclipseStringProperty.setValue(msg);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                // Removes the character at the caret without moving it; at the end of the text
                // nothing changes.
                if (key == 261) {
                    if (eclipseStringCursor >= 0 && eclipseStringCursor < msg.length()) {
                        msg = msg.substring(0, eclipseStringCursor) + msg.substring(eclipseStringCursor + 1);
                        eclipseStringProperty.setValue(msg);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                // Caret moves are bounded to 0 through the text length and are not saved, since
                // the text itself is unchanged.
                if (key == 263) { eclipseStringCursor = Math.max(0, eclipseStringCursor - 1); return true; }
                if (key == 262) { eclipseStringCursor = Math.min(msg.length(), eclipseStringCursor + 1); return true; }
                // These codes end editing without another save, because every edit was already
                // saved when it happened.
                if (key == 257 || key == 335) {
                    eclipseStringEditing = false;
                    eclipseStringProperty = null;
                    eclipseStringCursor = -1;
                    return true;
                }
            }
            // Keys not handled above are still consumed in this view.
            return true;
        }
        // Same editing rules as the string property branch, but the text lives in
        // cfg.autoGgMessage and is saved through configStore.
        if (view == View.AUTOGG_SETTINGS) {
            int key = keyInput.comp_4795();
            ModConfig cfg = configStore.get();
            String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
            // A press while editing only ends editing; a press while not editing returns to the
            // Modules list.
            if (key == 256) {
                if (autoGgEditing) {
                    autoGgEditing = false;
                    autoGgCursor = -1;
                } else {
                    view = View.MAIN;
                    tab = Tab.MODULES;
                }
                return true;
            }
            if (autoGgEditing) {
                if (autoGgCursor < 0) autoGgCursor = msg.length();
                if (key == 259) {
                    if (!msg.isEmpty() && autoGgCursor > 0) {
                        msg = msg.substring(0, autoGgCursor - 1) + msg.substring(autoGgCursor);
                        autoGgCursor--;
                        cfg.autoGgMessage = msg;
                        configStore.save();
                    }
                    return true;
                }
                if (key == 261) {
                    if (autoGgCursor >= 0 && autoGgCursor < msg.length()) {
                        msg = msg.substring(0, autoGgCursor) + msg.substring(autoGgCursor + 1);
                        cfg.autoGgMessage = msg;
                        configStore.save();
                    }
                    return true;
                }
                if (key == 263) { autoGgCursor = Math.max(0, autoGgCursor - 1); return true; }
                if (key == 262) { autoGgCursor = Math.min(msg.length(), autoGgCursor + 1); return true; }
                if (key == 257 || key == 335) {
                    autoGgEditing = false;
                    autoGgCursor = -1;
                    return true;
                }
            }
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public boolean method_25400(class_11905 charInput) {
        if (view == View.ECLIPSE_MODULE_SETTINGS && eclipseStringEditing && eclipseStringProperty != null && charInput.method_74227()) {
            String msg = eclipseStringProperty.getValue() == null ? "" : eclipseStringProperty.getValue();
            if (eclipseStringCursor < 0) eclipseStringCursor = msg.length();
            String add = charInput.method_74226();
            add = add.replace("\n", "").replace("\r", "");
            // Worked cap: with 62 characters present and 3 arriving, add is cut to 2, so the
            // result is exactly 64; at 64 nothing is added but the event is still consumed.
            if (!add.isEmpty() && msg.length() < 64) {
                if (msg.length() + add.length() > 64) add = add.substring(0, 64 - msg.length());
                msg = msg.substring(0, eclipseStringCursor) + add + msg.substring(eclipseStringCursor);
                eclipseStringCursor += add.length();
                eclipseStringProperty.setValue(msg);
                EclipseIntegration.save();
            }
            return true;
        }
        // Input outside AutoGG editing, or for which method_74227 returns false, goes to the
        // superclass.
        if (view != View.AUTOGG_SETTINGS || !autoGgEditing || !charInput.method_74227()) return super.method_25400(charInput);
        ModConfig cfg = configStore.get();
        String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
        if (autoGgCursor < 0) autoGgCursor = msg.length();
        String add = charInput.method_74226();
        add = add.replace("\n", "").replace("\r", "");
        if (!add.isEmpty() && msg.length() < 64) {
            if (msg.length() + add.length() > 64) add = add.substring(0, 64 - msg.length());
            msg = msg.substring(0, autoGgCursor) + add + msg.substring(autoGgCursor);
            autoGgCursor += add.length();
            cfg.autoGgMessage = msg;
            configStore.save();
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (dragTarget == DragTarget.NONE) return super.method_25403(click, deltaX, deltaY);
        Layout l = layout();
        ModConfig cfg = configStore.get();
        boolean eclipse = false;
        if (dragTarget == DragTarget.STATS_OPACITY) {
            applyStatsOpacityDrag(cfg, l.statsOpacitySlider, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.TARGET_OPACITY) {
            applyTargetOpacityDrag(cfg, l.targetOpacitySlider, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.HITBOX_ALPHA) {
            applyHitboxAlphaDrag(cfg, l.hitboxAlphaSlider, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.HITBOX_R) {
            applyHitboxRgbDrag(cfg, l.hitboxSliderR, 16, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.HITBOX_G) {
            applyHitboxRgbDrag(cfg, l.hitboxSliderG, 8, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.HITBOX_B) {
            applyHitboxRgbDrag(cfg, l.hitboxSliderB, 0, (int) click.comp_4798());
        } else if (dragTarget == DragTarget.ECLIPSE_NUMBER) {
            eclipse = true;
            applyEclipseNumberDrag((int) click.comp_4798());
        } else if (dragTarget == DragTarget.ECLIPSE_COLOR) {
            eclipse = true;
            applyEclipseColorDrag((int) click.comp_4798());
        } else {
            // The remaining targets are the six accent sliders; their rects sit on the sliding
            // Settings page, so the page offset is removed from mouse x, just as tryStartColorDrag
            // did at press time.
            applyColorDrag(l, cfg, (int) click.comp_4798() - tabOffsetX(2, l), (int) click.comp_4799());
        }
        if (eclipse) EclipseIntegration.save();
        else configStore.save();
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        dragTarget = DragTarget.NONE;
        eclipseDragProperty = null;
        eclipseDragRect = null;
        eclipseDragExtra = 0;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        Layout l = layout();
        if (tab == Tab.SETTINGS && view == View.MAIN) {
            if (!l.settingsViewport.offset(tabOffsetX(2, l), 0).contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            // With the current layout the accent controls end 124 px below the viewport top, less
            // than its 298 px height, so maxScroll is 0 here.
            int maxScroll = Math.max(0, l.settingsContentHeight - l.settingsViewport.h);
            settingsScroll = class_3532.method_15340(settingsScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        if (tab == Tab.MODULES && view == View.MAIN) {
            Rect viewport = l.settingsViewport.offset(tabOffsetX(1, l), 0);
            if (!viewport.contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            int maxScroll = Math.max(0, modulesContentHeight() - viewport.h);
            modulesScroll = class_3532.method_15340(modulesScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        // Tested after the tab branches, which both need view MAIN, so this branch handles the
        // eclipse view whatever tab is selected.
        if (view == View.ECLIPSE_MODULE_SETTINGS) {
            Rect viewport = l.settingsViewport;
            if (!viewport.contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            int maxScroll = Math.max(0, eclipseSettingsContentHeight() - viewport.h);
            eclipseSettingsScroll = class_3532.method_15340(eclipseSettingsScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Draws one frame in two passes: a NanoVG pass for rounded shapes, shadows and gradients, then
     * a context pass for text and, when NanoVG was unavailable, flat fallback boxes. Each page
     * fades by its distance from tabProgress, and a page at or below 0.02 alpha is skipped in both
     * passes.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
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
        // Feeds 0.22, the current tabProgress and the target index into class_3532.method_16439
        // and keeps the result, so the page position is updated once per drawn frame.
        tabProgress = class_3532.method_16439(0.22f, tabProgress, targetPos);

        // Each alpha is one minus the page's distance from tabProgress, with that distance passed
        // through method_15363 with bounds 0 and 1. Example: at tabProgress 0.5, Home and Modules
        // both get 0.5 and Settings gets 0.
        float homeAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 0.0f), 0.0f, 1.0f);
        float modulesAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 1.0f), 0.0f, 1.0f);
        float settingsAlpha = 1.0f - class_3532.method_15363(Math.abs(tabProgress - 2.0f), 0.0f, 1.0f);
        int homeOffsetX = tabOffsetX(0, l);
        int modulesOffsetX = tabOffsetX(1, l);
        int settingsOffsetX = tabOffsetX(2, l);

        
        // These colours are shared by both passes; bgBottom and border are reused by the flat
        // fallback panel below.
        int radius = 14;
        int bgTop = ColorUtil.applyOpacity(0xFF171C24, 0.985f);
        int bgBottom = ColorUtil.applyOpacity(0xFF0C0F14, 0.985f);
        int border = ColorUtil.applyOpacity(0xFFFFFFFF, 0.12f);
        int inner = ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f);
        int shadow = ColorUtil.applyOpacity(0xFF000000, 0.42f);
        // beginFrame reports whether NanoVG can draw this frame; the flag is stored before any
        // vanilla helper runs, because they branch on it.
        boolean nvg = NvgRenderer.beginFrame(this.field_22787.method_22683());
        nvgOkThisFrame = nvg;
        if (nvg) {
            NvgRenderer.roundedRectShadow(l.panel.x, l.panel.y, l.panel.w, l.panel.h, radius, 20f, shadow);
            NvgRenderer.roundedRectVaryingLinearGradient(
                    l.panel.x, l.panel.y, l.panel.w, l.panel.h,
                    radius, radius, radius, radius,
                    l.panel.x, l.panel.y, l.panel.x, l.panel.y + l.panel.h,
                    bgTop, bgBottom
            );
            NvgRenderer.roundedRectOutline(l.panel.x + 0.5f, l.panel.y + 0.5f, l.panel.w - 1f, l.panel.h - 1f, radius - 0.5f, 1.0f, border);
            NvgRenderer.roundedRectOutline(l.panel.x + 1.5f, l.panel.y + 1.5f, l.panel.w - 3f, l.panel.h - 3f, radius - 1.5f, 1.0f, inner);

            // Everything NanoVG draws for the content is clipped to the panel inset by 2 px, so
            // sliding pages disappear at the panel edge.
            NvgRenderer.scissor(l.panel.x + 2, l.panel.y + 2, l.panel.w - 4, l.panel.h - 4, () -> {
                if (view == View.MAIN) {
                    nvgTabsSegmented(l, accentB, mouseX, mouseY);
                    nvgPillBg(l.modeCycle, l.modeCycle.contains(mouseX, mouseY), accentB);
                    nvgPillBg(l.scopeCycle, l.scopeCycle.contains(mouseX, mouseY), accentB);
                }

                // The Settings viewport inset is drawn on every main-view frame, even while
                // Settings is faded out; the panel scissor hides it once it has slid out of the
                // panel.
                if (view == View.MAIN) {
                    nvgPanelInset(l.settingsViewport.offset(settingsOffsetX, 0), 8f, ColorUtil.applyOpacity(0xFF000000, 0.22f), ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f));
                }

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
                    // Four equal pills with 6 px gaps across the viewport, repeated in
                    // renderModules and handleModulesClick; a 302 px viewport gives pills 71 px
                    // wide.
                    int pillW = (viewport.w - gap * 3) / 4;
                    Rect pPlayer = new Rect(viewport.x, pillY, pillW, pillH);
                    Rect pWorld = new Rect(viewport.x + (pillW + gap), pillY, pillW, pillH);
                    Rect pHud = new Rect(viewport.x + (pillW + gap) * 2, pillY, pillW, pillH);
                    Rect pMisc = new Rect(viewport.x + (pillW + gap) * 3, pillY, pillW, pillH);
                    nvgPillBg(pPlayer, pPlayer.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.PLAYER, accentB);
                    nvgPillBg(pWorld, pWorld.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.WORLD, accentB);
                    nvgPillBg(pHud, pHud.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.HUD, accentB);
                    nvgPillBg(pMisc, pMisc.contains(mouseX, mouseY) || modulesCategory == ModulesCategory.MISC, accentB);

                    // Row geometry (34 px header, 28 px rows, 8 px gaps) is shared with
                    // renderModules, handleModulesClick and modulesContentHeight; rows wholly
                    // outside the viewport are skipped.
                    int startY = viewport.y + 34;
                    int rowH = 28;
                    int rowGap = 8;
                    ArrayList<ModuleRow> rows = modulesRows(cfg);
                    NvgRenderer.scissor(viewport.x, viewport.y, viewport.w, viewport.h, () -> {
                        for (int i = 0; i < rows.size(); i++) {
                            int y = startY + i * (rowH + rowGap) - modulesScroll;
                            Rect row = new Rect(viewport.x, y, viewport.w, rowH);
                            if (row.y + row.h < viewport.y || row.y > viewport.y + viewport.h) continue;
                            boolean hover = row.contains(mouseX, mouseY);
                            nvgPanelFill(row, 10f, ColorUtil.applyOpacity(0xFFFFFFFF, hover ? 0.09f : 0.06f));
                        }
                    });
                }

                // Settings controls use -settingsScroll on top of the page slide; each swatch
                // draws a diagonal gradient from one accent colour to the other.
                if (view == View.MAIN && settingsAlpha > 0.02f) {
                    int ox = settingsOffsetX;
                    Rect vp = l.settingsViewport.offset(ox, 0);
                    NvgRenderer.scissor(vp.x, vp.y, vp.w, vp.h, () -> {
                        for (Toggle t : l.toggles) {
                            Rect box = t.box.offset(ox, -settingsScroll);
                            boolean on = t.get(cfg);
                            boolean hover = box.contains(mouseX, mouseY);
                            nvgToggleSwitch(box, on, hover, accentB);
                        }
                        nvgSwatch(l.accentSwatchA.offset(ox, -settingsScroll), accentA, accentB, l.accentSwatchA.offset(ox, -settingsScroll).contains(mouseX, mouseY));
                        nvgSwatch(l.accentSwatchB.offset(ox, -settingsScroll), accentB, accentA, l.accentSwatchB.offset(ox, -settingsScroll).contains(mouseX, mouseY));
                        nvgRgbSliders(l, cfg, ox, -settingsScroll, accentB, mouseX, mouseY);
                    });
                }

                // Each full-panel view draws its own darker inset over the panel, then NanoVG
                // backgrounds for the controls its render method labels in the second pass.
                if (view == View.AUTOGG_SETTINGS) {
                    nvgPanelInset(new Rect(l.panel.x + 10, l.panel.y + 10, l.panel.w - 20, l.panel.h - 20), 12f, 0xFF0B0D10, ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f));
                    nvgPillBg(l.backButton, l.backButton.contains(mouseX, mouseY), accentB);
                    nvgPillBg(l.autoGgTextBox, l.autoGgTextBox.contains(mouseX, mouseY), accentB);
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
                            // Rows are built inside the scissor callback with the current
                            // eclipseSettingsScroll, the same list renderEclipseModuleSettings and
                            // the press handler rebuild; this pass draws row backgrounds and
                            // controls, and the vanilla pass draws labels and values.
                            ArrayList<EclipseRow> rows = eclipseRows(module, viewport, eclipseSettingsScroll);
                            for (EclipseRow r : rows) {
                                if (r.row.y + r.row.h < viewport.y || r.row.y > viewport.y + viewport.h) continue;
                                boolean rowHover = r.row.contains(mouseX, mouseY);
                                nvgPanelFill(r.row, 10f, ColorUtil.applyOpacity(0xFFFFFFFF, rowHover ? 0.09f : 0.06f));
                                switch (r.kind) {
                                    case MODULE_ENABLED -> {
                                        Rect t = eclipseToggleRect(r.row);
                                        // Reads isEnabled directly, while the vanilla fallback
                                        // uses the extra stored when the rows were built; both are
                                        // taken in the same frame.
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
                                        int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                                        Rect sw = eclipseSwatchRect(r.row);
                                        NvgRenderer.roundedRectVarying(sw.x, sw.y, sw.w, sw.h, 5f, 5f, 5f, 5f, argb);
                                        NvgRenderer.roundedRectOutline(sw.x + 0.5f, sw.y + 0.5f, sw.w - 1f, sw.h - 1f, 4.5f, 1.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.18f));
                                    }
                                    case COLOR_CHANNEL -> {
                                        var cp = (ColorProperty) r.property;
                                        int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                                        Rect s = eclipseSliderRect(r.row);
                                        // Shift 24 marks the alpha row, which shows an alpha
                                        // gradient; the other shifts show an RGB channel gradient.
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

            // endFrameAndReset is called only inside this branch, after beginFrame returned true.
            NvgRenderer.endFrameAndReset(true);
        }

        // Fallback panel: one flat fill plus four 1 px borders, in the same colours the NanoVG
        // background used.
        if (!nvgOkThisFrame) {
            
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + l.panel.w, l.panel.y + l.panel.h, bgBottom);
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + l.panel.w, l.panel.y + 1, border);
            context.method_25294(l.panel.x, l.panel.y + l.panel.h - 1, l.panel.x + l.panel.w, l.panel.y + l.panel.h, border);
            context.method_25294(l.panel.x, l.panel.y, l.panel.x + 1, l.panel.y + l.panel.h, border);
            context.method_25294(l.panel.x + l.panel.w - 1, l.panel.y, l.panel.x + l.panel.w, l.panel.y + l.panel.h, border);
        }

        if (view == View.MAIN) {
            context.method_25303(this.field_22793, "MCPVP Session Stats", l.panel.x + 14, l.panel.y + 12, 0xFFFFFFFF);
        }

        // Non-main views draw their own content and return before the tab bar, so no tab page is
        // drawn beneath them.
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

        // Mode and scope pills are drawn only for the Home tab and do not slide, matching the hit
        // test without offset in the press handler.
        if (tab == Tab.HOME) {
            drawModePill(context, l.modeCycle, cfg, mouseX, mouseY);
            drawPill(context, l.scopeCycle, "Scope: " + (cfg.scope == StatScope.SESSION ? "Session" : "Lifetime"), mouseX, mouseY);
        }

        // method_44379 with the panel inset by 2 px brackets the three page renderers, mirroring
        // the NanoVG scissor, and method_44380 closes it before the tooltip so the tooltip may
        // extend past the panel.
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

        context.method_44380();
        // The tooltip waits until Home is more than 0.40 visible, so it does not appear over a
        // page that is mostly faded out.
        if (homeHovered != null && homeAlpha > 0.40f) {
            drawHomeTooltip(context, mouseX, mouseY, homeHovered);
        }
    }

    /**
     * Finds the blur option by reflection, keeps its integer value and writes 0. Each failure (no
     * client, option not found, value not an Integer, any exception) leaves prevMenuBlur null, and
     * the early return after a save keeps the saved original from being replaced by the 0 written
     * here.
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

    /**
     * Writes the saved value back if the option can still be found, then clears prevMenuBlur in
     * finally whether or not the write worked, so each save is restored at most once.
     */
    private void restoreMenuBlur() {
        if (this.field_22787 == null) return;
        if (this.prevMenuBlur == null) return;
        try {
            Object options = this.field_22787.field_1690;
            Object opt = findMenuBlurOption(options);
            if (opt != null) {
                writeOptionInt(opt, this.prevMenuBlur);
            }
        } catch (Throwable ignored) {

        } finally {
            this.prevMenuBlur = null;
        }
    }

    /**
     * Looks the option object up first through public no-argument methods under two names, then
     * through any declared field whose lower-cased name contains the option name; the first
     * non-null result wins, and null means not found.
     */
    private static Object findMenuBlurOption(Object options) {
        if (options == null) return null;
        Class<?> c = options.getClass();

        for (String name : new String[]{"getMenuBackgroundBlurriness", "menuBackgroundBlurriness"}) {
            try {
                Method m = c.getMethod(name);
                Object res = m.invoke(options);
                if (res != null) return res;
            } catch (Throwable ignored) {

            }
        }

        // Fall back to scanning declared fields by name.
        try {
            for (Field f : c.getDeclaredFields()) {
                // Lower-casing with Locale.ROOT keeps the match independent of the user's locale
                // rules.
                if (!f.getName().toLowerCase(Locale.ROOT).contains("menubackgroundblurriness")) continue;
                // setAccessible is needed because declared fields include private ones; if it
                // throws, the catch below ends the whole field scan.
                f.setAccessible(true);
                Object res = f.get(options);
                if (res != null) return res;
            }
        } catch (Throwable ignored) {

        }

        return null;
    }

    /**
     * Tries getValue, value and get in that order and returns the first result that is an Integer;
     * a result of another type moves on to the next name, and null means none matched.
     */
    private static Integer readOptionInt(Object optionInstance) {
        if (optionInstance == null) return null;
        Class<?> c = optionInstance.getClass();

        for (String name : new String[]{"getValue", "value", "get"}) {
            try {
                Method m = c.getMethod(name);
                Object res = m.invoke(optionInstance);
                if (res instanceof Integer i) return i;
            } catch (Throwable ignored) {

            }
        }

        return null;
    }

    /**
     * For each of setValue and set, tries parameter types Object, int and Integer in turn and
     * stops after the first invoke that does not throw; if all six attempts fail, the write is
     * dropped without notice.
     */
    private static void writeOptionInt(Object optionInstance, int value) {
        if (optionInstance == null) return;
        Class<?> c = optionInstance.getClass();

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

    /**
     * Draws the Settings page text and, without NanoVG, the toggle boxes and swatches, all shifted
     * by xOffset and scrolled by settingsScroll inside a clip to the viewport; the reset hint sits
     * outside that clip at the panel bottom.
     */
    private void renderSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY, float alpha,
            int xOffset, int accent) {
        // Page alpha becomes a 0 to 255 byte used as the top byte of the text colours, so text
        // fades with the page. Example: alpha 0.5 gives 128.
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int text = (a << 24) | 0xFFFFFF;
        int muted = (a << 24) | 0xA8A8A8;

        final int ox = xOffset;

        context.method_51439(this.field_22793,
                class_2561.method_43470("Settings").method_27692(class_124.field_1080),
                l.contentX + ox, l.contentY, text, false);

        Rect vp = l.settingsViewport;
        context.method_44379(vp.x() + ox, vp.y(), vp.x() + ox + vp.w(), vp.y() + vp.h());
        int yOff = -settingsScroll;

        for (Toggle t : l.toggles) {
            Rect box = t.box().offset(0, yOff);
            boolean on = t.get(cfg);
            boolean hover = box.offset(ox, 0).contains(mouseX, mouseY);

            if (!nvgOkThisFrame) {
                int track = on ? (a << 24) | (accent & 0xFFFFFF) : ((a << 24) | 0x505050);
                // The box background is black at a quarter of the page alpha.
                int boxBg = (int) (0.25f * a) << 24;
                context.method_25294(box.x() + ox, box.y(), box.x() + ox + box.w(), box.y() + box.h(), boxBg);
                if (on) {
                    context.method_25294(box.x() + ox + 2, box.y() + 2, box.x() + ox + box.w() - 2,
                            box.y() + box.h() - 2, track);
                }
            }

            // A hovered label takes the accent's RGB with the page alpha.
            int labelColor = hover ? ((a << 24) | (accent & 0xFFFFFF)) : text;
            context.method_51433(this.field_22793, t.label(), box.x() + ox + box.w() + 10, box.y() + 4, labelColor,
                    false);
        }

        int themeY = l.accentSwatchA.y() + yOff - 14;
        context.method_51439(this.field_22793,
                class_2561.method_43470("HUD Accent Gradient").method_27692(class_124.field_1080),
                l.accentSwatchA.x() + ox, themeY, text, false);
        // mouseX is passed with the page offset removed, while xOffset is passed separately for
        // drawing.
        drawSwatchAndSliders(context, l, cfg, yOff, mouseX - ox, mouseY, a, ox);

        context.method_44380();

        context.method_51439(this.field_22793,
                class_2561.method_43470("Reset: /mcpvpstats reset session | lifetime").method_27692(class_124.field_1063),
                l.contentX + ox, l.panel.y() + l.panel.h() - 16, muted, false);
    }

    /**
     * Draws the month header, the fallback heatmap background and four weekly stat cards for the
     * selected mode, and returns the day under the mouse so method_25394 can draw the tooltip
     * after the page clip is closed.
     */
    private LocalDate renderHome(class_332 context, Layout l, ModConfig cfg,
            int mouseX, int mouseY, float alpha, int xOffset, int accent) {
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int text = (a << 24) | 0xFFFFFF;
        final int ox = xOffset;

        YearMonth month = currentMonth();
        // Locale.ROOT month names keep the header independent of the system locale.
        String monthLabel = month.getMonth().getDisplayName(TextStyle.FULL, Locale.ROOT) + " " + month.getYear();

        Rect prev = l.monthPrev.offset(ox, 0);
        Rect next = l.monthNext.offset(ox, 0);
        drawIconButton(context, prev, "<", mouseX, mouseY);
        drawIconButton(context, next, ">", mouseX, mouseY);

        int tw = this.field_22793.method_1727(monthLabel);
        int left = prev.x() + prev.w() + 8;
        int right = next.x() - 8;
        // Centres the label between the two buttons; when it is wider than the gap, it starts at
        // the left edge of the gap.
        int labelX = left + Math.max(0, (right - left - tw) / 2);
        context.method_51433(this.field_22793, monthLabel, labelX, l.monthLabel.y(), text, false);

        Rect heatmap = l.heatmap;
        if (!nvgOkThisFrame) {
            context.method_25294(heatmap.x() + ox, heatmap.y(), heatmap.x() + ox + heatmap.w(), heatmap.y() + heatmap.h(),
                    (int) (0.2f * a) << 24);
        }

        // When NanoVG drew this frame, only the hovered day is worked out here. Otherwise the
        // vanilla heatmap is drawn and also gives the hovered day.
        LocalDate hoveredDay = nvgOkThisFrame
                ? hoverHeatmap(l, ox, mouseX, mouseY)
                : renderHeatmapVanilla(context, l, cfg, ox, a, accent, mouseX, mouseY);

        GameMode modeForStats = cfg.mode;
        // today.with(MONDAY) gives the Monday of the current week, which is today itself or an
        // earlier day; that Monday is the week key passed to stats.
        LocalDate weekStart = today.with(DayOfWeek.MONDAY);
        StatCounters week = stats.weekly(modeForStats, weekStart);
        StatCounters delta = stats.weeklyDelta(modeForStats, weekStart);

        Rect ws = l.weekStats.offset(ox, 0);
        int cardGap = 8;
        // Two-by-two grid with an 8 px gap; with weekStats at 302 by 70, each card is 147 by 31.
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

    /**
     * Text pass of the Modules page: pill labels through drawTab, one row per entry from
     * modulesRows, and a usage hint 10 px above the viewport bottom, with geometry repeated from
     * the NanoVG pass and handleModulesClick.
     */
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
        int pillW = (viewport.w() - (gap * 3)) / 4;
        Rect pPlayer = new Rect(viewport.x(), pillY, pillW, pillH);
        Rect pWorld = new Rect(viewport.x() + pillW + gap, pillY, pillW, pillH);
        Rect pHud = new Rect(viewport.x() + (pillW + gap) * 2, pillY, pillW, pillH);
        Rect pMisc = new Rect(viewport.x() + (pillW + gap) * 3, pillY, pillW, pillH);
        drawTab(context, pPlayer, "Player", modulesCategory == ModulesCategory.PLAYER, mouseX, mouseY);
        drawTab(context, pWorld, "World", modulesCategory == ModulesCategory.WORLD, mouseX, mouseY);
        drawTab(context, pHud, "HUD", modulesCategory == ModulesCategory.HUD, mouseX, mouseY);
        drawTab(context, pMisc, "Misc", modulesCategory == ModulesCategory.MISC, mouseX, mouseY);

        int startY = viewport.y() + 34;
        int rowH = 28;
        int rowGap = 8;

        ArrayList<ModuleRow> rows = modulesRows(cfg);
        for (int i = 0; i < rows.size(); i++) {
            int y = startY + i * (rowH + rowGap) - modulesScroll;
            Rect row = new Rect(viewport.x(), y, viewport.w(), rowH);
            // Only rows entirely above or below the viewport are skipped; a row overlapping it by
            // any amount is drawn.
            if (row.y() + row.h() < viewport.y() || row.y() > viewport.y() + viewport.h())
                continue;

            renderModuleRow(context, row, rows.get(i).name(), rows.get(i).enabled(), alpha, mouseX, mouseY);
        }

        int hintY = viewport.y() + viewport.h() - 10;
        context.method_51439(this.field_22793,
                class_2561.method_43470("LMB: toggle  RMB: settings").method_27692(class_124.field_1063),
                viewport.x(), hintY, muted, false);
    }

    /**
     * Draws the name on the left and ON or OFF right-aligned 10 px from the row edge; the fallback
     * background darkens and gains a 1 px border on hover.
     */
    private void renderModuleRow(class_332 context, Rect row, String name, boolean enabled, float alpha, int mouseX,
            int mouseY) {
        int a = class_3532.method_15340((int) Math.round(alpha * 255.0), 0, 255);
        int fg = (a << 24) | 0xFFFFFF;

        boolean hover = row.contains(mouseX, mouseY);
        if (!nvgOkThisFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            bg = ColorUtil.multiplyAlpha(bg, alpha);
            context.method_25294(row.x(), row.y(), row.x() + row.w(), row.y() + row.h(), bg);
            if (hover) {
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
        context.method_51433(this.field_22793, status,
                row.x() + row.w() - 10 - this.field_22793.method_1727(status),
                row.y() + 9, statusColor, false);
    }

    /**
     * Builds a new row list for the selected category on every call; built-in rows read their flag
     * from cfg and the others ask the repository, so each call reflects the current enabled state.
     * The order here is the on-screen order and sets the scroll height.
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
                rows.add(new ModuleRow("kill_effect", "Kill Effect", eclipseEnabled("kill_effect"), true));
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
     * Reports false both when no repository is available and when the id is unknown, so such rows
     * still appear, shown as OFF.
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
     * Adds the 34 px header, rows of 28 px with 8 px gaps and no gap after the last, and 16 px
     * bottom padding. Example: the 12 PLAYER rows give 12 * 36 - 8 = 424, so 474 in all; an empty
     * list gives 50.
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
     * Resolves eclipseSettingsModuleId on each call; returns null when no id is set, no repository
     * exists or the id is unknown, and callers treat null as a missing module.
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

    // Category pills switch the list; on a row, left click toggles the module, right click opens its settings.
    private boolean handleModulesClick(class_11909 click, Layout l, ModConfig cfg, int xOffset) {
        // Pills are tested before rows; the pill strip runs from contentY + 12 to contentY + 30,
        // above the first row at viewport.y + 34.
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int ox = xOffset;
        Rect viewport = l.settingsViewport.offset(ox, 0);

        int pillY = l.contentY + 12;
        int pillH = 18;
        int gap = 6;
        int pillW = (viewport.w - gap * 3) / 4;
        Rect pPlayer = new Rect(viewport.x, pillY, pillW, pillH);
        Rect pWorld = new Rect(viewport.x + pillW + gap, pillY, pillW, pillH);
        Rect pHud = new Rect(viewport.x + (pillW + gap) * 2, pillY, pillW, pillH);
        Rect pMisc = new Rect(viewport.x + (pillW + gap) * 3, pillY, pillW, pillH);
        if (pPlayer.contains(mouseX, mouseY)) {
            modulesCategory = ModulesCategory.PLAYER;
            modulesScroll = 0;
            return true;
        }
        if (pWorld.contains(mouseX, mouseY)) {
            modulesCategory = ModulesCategory.WORLD;
            modulesScroll = 0;
            return true;
        }
        if (pHud.contains(mouseX, mouseY)) {
            modulesCategory = ModulesCategory.HUD;
            modulesScroll = 0;
            return true;
        }
        if (pMisc.contains(mouseX, mouseY)) {
            modulesCategory = ModulesCategory.MISC;
            modulesScroll = 0;
            return true;
        }

        int startY = viewport.y + 34;
        int rowH = 28;
        int rowGap = 8;
        ArrayList<ModuleRow> rows = modulesRows(cfg);
        // Rows are rebuilt with the same geometry and scroll as the last frame, and only the row
        // under the mouse acts.
        for (int i = 0; i < rows.size(); i++) {
            int y = startY + i * (rowH + rowGap) - modulesScroll;
            Rect row = new Rect(viewport.x, y, viewport.w, rowH);
            if (!row.contains(mouseX, mouseY)) continue;

            ModuleRow r = rows.get(i);
            // A repository-backed row with no repository available, or with an id the repository
            // does not know, still consumes the press.
            if (r.eclipse) {
                ModuleRepository repo = EclipseIntegration.repo();
                if (repo == null) return true;
                try {
                    client.eclipse.feature.module.Module m = repo.getModule(r.id);
                    if (click.method_74245() == 0) {
                        m.toggle();
                        EclipseIntegration.save();
                        return true;
                    }
                    if (click.method_74245() != 1) continue;
                    // Button 1 opens the property view for this id, unscrolled; tab stays MODULES,
                    // so the back button returns to the same list.
                    view = View.ECLIPSE_MODULE_SETTINGS;
                    eclipseSettingsModuleId = r.id;
                    eclipseSettingsScroll = 0;
                    return true;
                } catch (UnknownModuleException ignored) {
                    return true;
                }
            }

            // Built-in rows flip the matching ModConfig flag by id; an id without a case changes
            // nothing, but the config is still saved.
            if (click.method_74245() == 0) {
                switch (r.id) {
                    case "autogg" -> cfg.autoGgEnabled = !cfg.autoGgEnabled;
                    case "stats_widget" -> cfg.statsWidgetEnabled = !cfg.statsWidgetEnabled;
                    case "target_hud" -> cfg.targetHudEnabled = !cfg.targetHudEnabled;
                    case "hitbox" -> cfg.hitboxEnabled = !cfg.hitboxEnabled;
                    default -> {
                    }
                }
                configStore.save();
                return true;
            }
            // Button 1 opens the row's own settings view and clears any drag or edit state
            // belonging to it.
            if (click.method_74245() == 1) {
                switch (r.id) {
                    case "autogg" -> {
                        view = View.AUTOGG_SETTINGS;
                        autoGgEditing = false;
                        autoGgCursor = -1;
                    }
                    case "stats_widget" -> {
                        view = View.STATS_WIDGET_SETTINGS;
                        dragTarget = DragTarget.NONE;
                    }
                    case "target_hud" -> {
                        view = View.TARGET_HUD_SETTINGS;
                        dragTarget = DragTarget.NONE;
                    }
                    case "hitbox" -> {
                        view = View.HITBOX_SETTINGS;
                        dragTarget = DragTarget.NONE;
                    }
                    default -> {
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Text pass of the AutoGG view: header, enable switch label, message box with placeholder and
     * caret, and a tip; the switch and box rects repeat the press handler's geometry.
     */
    private void renderAutoGgSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        if (!nvgOkThisFrame) {
            // The panel fill and its four 1 px border strips, inset one pixel, are drawn only when
            // nvgOkThisFrame is false. Header and text are drawn either way.
            context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0xFF0B0D10);
            // Subtle border
            context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + 2, 0x22FFFFFF);
            context.method_25294(l.panel.x + 1, l.panel.y + l.panel.h - 2, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
            context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + 2, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
            context.method_25294(l.panel.x + l.panel.w - 2, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
        }

        // Header
        Rect back = l.backButton;
        drawIconButton(context, back, "<", mouseX, mouseY);
        context.method_25303(
                field_22793,
                "AutoGG",
                l.panel.x + 46,
                l.panel.y + 13,
                0xFFFFFFFF);

        // Enable toggle
        Rect toggle = new Rect(l.autoGgTextBox.x, l.autoGgTextBox.y - 28, 34, 16);
        boolean on = cfg.autoGgEnabled;
        if (!nvgOkThisFrame) {
            int track = on ? cfg.accentColorB : 0xFF505050;
            context.method_25294(toggle.x, toggle.y, toggle.x + toggle.w, toggle.y + toggle.h, 0x66000000);
            if (on) {
                context.method_25294(toggle.x + 2, toggle.y + 2, toggle.x + toggle.w - 2, toggle.y + toggle.h - 2, track);
            }
        }
        context.method_51433(field_22793, "Enabled", toggle.x + toggle.w + 10, toggle.y + 3, 0xFFFFFFFF, false);

        // Message box label
        context.method_51439(
                field_22793,
                class_2561.method_43470("Message").method_27692(class_124.field_1080),
                l.autoGgTextBox.x,
                l.autoGgTextBox.y - 10,
                0xAAFFFFFF,
                false);

        // Message box
        Rect box = l.autoGgTextBox;
        boolean hover = box.contains(mouseX, mouseY);
        if (!nvgOkThisFrame) {
            int boxBg = hover ? 0x3A000000 : 0x2C000000;
            context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, boxBg);
            // Underline
            context.method_25294(box.x, box.y + box.h - 1, box.x + box.w, box.y + box.h, 0x22FFFFFF);
        }

        String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
        // An empty message shows a dimmed placeholder; it is only displayed, and cfg.autoGgMessage
        // stays empty.
        String shown = msg.isEmpty() ? "gg" : msg;
        int color = msg.isEmpty() ? 0x88FFFFFF : 0xFFFFFFFF;
        context.method_51433(field_22793, shown, box.x + 8, box.y + 7, color, false);

        if (autoGgEditing) {
            // The caret blinks with a one-second period, visible for the 500 ms in which
            // currentTimeMillis / 500 is even.
            long blink = (System.currentTimeMillis() / 500) % 2;
            if (blink == 0) {
                // The caret index passes through method_15340 with bounds 0 and msg.length()
                // before substring, and its pixel x is the width of the text before it.
                int cur = autoGgCursor < 0 ? msg.length() : class_3532.method_15340(autoGgCursor, 0, msg.length());
                String pre = msg.substring(0, cur);
                int cx = box.x + 8 + field_22793.method_1727(pre);
                context.method_25294(cx, box.y + 6, cx + 1, box.y + box.h - 6, 0xFFFFFFFF);
            }
        }

        // Tip
        context.method_51439(
                field_22793,
                class_2561.method_43470("Sends after every round (win or loss).").method_27692(class_124.field_1063),
                l.autoGgTextBox.x,
                box.y + box.h + 10,
                0x88FFFFFF,
                false);
    }

    /**
     * Shell, header, toggle labels and opacity slider for the stats widget view; the slider label
     * sits 14 px above the track.
     */
    private void renderStatsWidgetSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        Rect back = l.backButton;
        drawIconButton(context, back, "<", mouseX, mouseY);
        context.method_25303(field_22793, "Stats Widget", l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        drawModuleToggles(context, cfg, l.statsWidgetToggles, mouseX, mouseY);

        context.method_51439(
                field_22793,
                class_2561.method_43470("Widget opacity").method_27692(class_124.field_1080),
                l.statsOpacitySlider.x,
                l.statsOpacitySlider.y - 14,
                0xAAFFFFFF,
                false);
        drawOpacitySlider(context, l.statsOpacitySlider, cfg.statsWidgetOpacity, cfg.accentColorB, mouseX, mouseY);
    }

    /**
     * Same shell, header and slider layout as the stats widget view, plus a hint near the panel
     * bottom.
     */
    private void renderTargetHudSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        Rect back = l.backButton;
        drawIconButton(context, back, "<", mouseX, mouseY);
        context.method_25303(field_22793, "Target HUD", l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        drawModuleToggles(context, cfg, l.targetHudToggles, mouseX, mouseY);
        context.method_51439(
                field_22793,
                class_2561.method_43470("Widget opacity").method_27692(class_124.field_1080),
                l.targetOpacitySlider.x,
                l.targetOpacitySlider.y - 14,
                0xAAFFFFFF,
                false);
        drawOpacitySlider(context, l.targetOpacitySlider, cfg.targetHudOpacity, cfg.accentColorB, mouseX, mouseY);
        context.method_51439(field_22793, class_2561.method_43470("Drag the HUD while chat is open.").method_27692(class_124.field_1063),
                l.panel.x + 16,
                l.panel.y + l.panel.h - 28,
                0x88FFFFFF,
                false);
    }

    /**
     * Hitbox view text pass; the vanilla RGB sliders are drawn only as fallback, while the NanoVG
     * pass draws them otherwise.
     */
    private void renderHitboxSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        Rect back = l.backButton;
        drawIconButton(context, back, "<", mouseX, mouseY);
        context.method_25303(field_22793, "Hitbox", l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        drawModuleToggles(context, cfg, l.hitboxToggles, mouseX, mouseY);

        // The label switch maps 1 to Glow, 2 to Shadow and anything else to Outline, after
        // hitboxStyle passes through method_15340 with bounds 0 and 2.
        String style = switch (class_3532.method_15340(cfg.hitboxStyle, 0, 2)) {
            case 1 -> "Style: Glow";
            case 2 -> "Style: Shadow";
            default -> "Style: Outline";
        };
        Rect styleBtn = l.hitboxStyleCycle;
        drawPill(context, styleBtn, style, mouseX, mouseY);

        context.method_51439(field_22793, class_2561.method_43470("Opacity").method_27692(class_124.field_1080),
                l.hitboxAlphaSlider.x, l.hitboxAlphaSlider.y - 14, 0xAAFFFFFF, false);
        drawOpacitySlider(context, l.hitboxAlphaSlider, cfg.hitboxAlpha, cfg.accentColorB, mouseX, mouseY);
        context.method_51439(field_22793, class_2561.method_43470("Color").method_27692(class_124.field_1080),
                l.hitboxSliderR.x, l.hitboxSliderR.y - 14, 0xAAFFFFFF, false);
        // Fallback RGB sliders
        if (!nvgOkThisFrame) {
            drawRgbSliderVanilla(context, l.hitboxSliderR, cfg.hitboxColor, 16, mouseX, mouseY);
            drawRgbSliderVanilla(context, l.hitboxSliderG, cfg.hitboxColor,  8, mouseX, mouseY);
            drawRgbSliderVanilla(context, l.hitboxSliderB, cfg.hitboxColor,  0, mouseX, mouseY);
        }
    }

    /**
     * Text pass of the eclipse property view; with no module it shows a notice and returns before
     * building rows, otherwise it draws the rows overlapping the viewport inside a viewport clip,
     * plus a button hint.
     */
    private void renderEclipseModuleSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        drawIconButton(context, l.backButton, "<", mouseX, mouseY);

        client.eclipse.feature.module.Module module = eclipseSettingsModule();
        String title = module == null ? "Module" : module.getName();
        context.method_25303(field_22793, title, l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        if (module == null) {
            context.method_51439(field_22793, class_2561.method_43470("Missing module.").method_27692(class_124.field_1063),
                    l.panel.x + 16, l.panel.y + 52, 0x88FFFFFF, false);
            return;
        }

        Rect viewport = l.settingsViewport;
        ArrayList<EclipseRow> rows = eclipseRows(module, viewport, eclipseSettingsScroll);

        context.method_44379(viewport.x, viewport.y, viewport.x + viewport.w, viewport.y + viewport.h);
        for (EclipseRow r : rows) {
            if (r.row.y + r.row.h < viewport.y || r.row.y > viewport.y + viewport.h) continue;
            renderEclipseRow(context, r, mouseX, mouseY);
        }
        context.method_44380();

        context.method_51439(field_22793, class_2561.method_43470("LMB: next / drag  RMB: previous").method_27692(class_124.field_1063),
                viewport.x + 2, viewport.y + viewport.h - 12, 0x88FFFFFF, false);
    }

    /**
     * When nvgOkThisFrame is set, only text (with the mode pill's label) and the caret are drawn
     * here; backgrounds, toggles, sliders and swatches are skipped.
     */
    private void renderEclipseRow(class_332 context, EclipseRow r, int mouseX, int mouseY) {
        int fg = 0xFFFFFFFF;
        int muted = 0xAAFFFFFF;
        int dim = 0x88FFFFFF;

        boolean hover = r.row.contains(mouseX, mouseY);
        if (!this.nvgOkThisFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.row.x, r.row.y, r.row.x + r.row.w, r.row.y + r.row.h, bg);
        }

        // Each group level indents by 10 px; cy centres one line of height field_2000 in the row,
        // plus 1 px.
        int indent = r.depth * 10;
        int labelX = r.row.x + 10 + indent;
        int cy = r.row.y + (r.row.h - this.field_22793.field_2000) / 2 + 1;

        switch (r.kind) {
            case MODULE_ENABLED -> {
                context.method_51433(this.field_22793, "Enabled", labelX, cy, fg, false);

                Rect toggle = eclipseToggleRect(r.row);
                if (!this.nvgOkThisFrame) {
                    // Uses the extra stored when the rows were built, 1 for enabled and 0 for
                    // disabled.
                    boolean on = r.extra != 0;
                    int track = on ? this.configStore.get().accentColorB : 0xFF505050;
                    context.method_25294(toggle.x, toggle.y, toggle.x + toggle.w, toggle.y + toggle.h, 0x66000000);
                    if (on) {
                        context.method_25294(
                                toggle.x + 2,
                                toggle.y + 2,
                                toggle.x + toggle.w - 2,
                                toggle.y + toggle.h - 2,
                                track
                        );
                    }
                }
            }
            case GROUP_HEADER -> {
                context.method_51439(
                        this.field_22793,
                        class_2561.method_43470(r.label).method_27692(class_124.field_1080),
                        labelX,
                        cy,
                        dim,
                        false
                );
            }
            case BOOLEAN -> {
                context.method_51433(this.field_22793, r.label, labelX, cy, fg, false);
                Rect toggle = eclipseToggleRect(r.row);
                boolean on = ((BooleanProperty) r.property).getValue();
                if (!this.nvgOkThisFrame) {
                    int track = on ? this.configStore.get().accentColorB : 0xFF505050;
                    context.method_25294(toggle.x, toggle.y, toggle.x + toggle.w, toggle.y + toggle.h, 0x66000000);
                    if (on) {
                        context.method_25294(
                                toggle.x + 2,
                                toggle.y + 2,
                                toggle.x + toggle.w - 2,
                                toggle.y + toggle.h - 2,
                                track
                        );
                    }
                }
            }
            case MODE -> {
                context.method_51433(this.field_22793, r.label, labelX, cy, fg, false);
                ModeProperty<?> mp = (ModeProperty<?>) r.property;
                // Mode values are shown by enum constant name; a null value shows a dash.
                String v = mp.getValue() == null ? "-" : mp.getValue().name();
                Rect pill = eclipsePillRect(r.row);
                drawPill(context, pill, v, mouseX, mouseY);
            }
            case NUMBER -> {
                context.method_51433(this.field_22793, r.label, labelX, cy, fg, false);
                NumberProperty np = (NumberProperty) r.property;
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkThisFrame) {
                    drawNumberSliderVanilla(
                            context,
                            slider,
                            np.getValue().doubleValue(),
                            np.getMin(),
                            np.getMax(),
                            mouseX,
                            mouseY
                    );
                }
                // The value text is right-aligned to the slider's right end, 2 px below the row
                // top, above the track.
                String v = formatEclipseNumber(np.getValue().doubleValue(), np.getIncrement());
                context.method_51433(this.field_22793, v, slider.x + slider.w - this.field_22793.method_1727(v), r.row.y + 2, muted, false);
            }
            case RANGE_FIRST, RANGE_SECOND -> {
                // A range shows its name twice, suffixed Min and Max, one row per end.
                String suffix = r.kind == EclipseRowKind.RANGE_FIRST ? " (Min)" : " (Max)";
                context.method_51433(this.field_22793, r.label + suffix, labelX, cy, fg, false);
                RangeProperty rp = (RangeProperty) r.property;
                double val = r.kind == EclipseRowKind.RANGE_FIRST ? rp.getFirst() : rp.getSecond();
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkThisFrame) {
                    drawNumberSliderVanilla(
                            context,
                            slider,
                            val,
                            rp.getMinBound(),
                            rp.getMaxBound(),
                            mouseX,
                            mouseY
                    );
                }
                String v = formatEclipseNumber(val, rp.getIncrement());
                context.method_51433(this.field_22793, v, slider.x + slider.w - this.field_22793.method_1727(v), r.row.y + 2, muted, false);
            }
            case COLOR_HEADER -> {
                context.method_51433(this.field_22793, r.label, labelX, cy, fg, false);
                ColorProperty cp = (ColorProperty) r.property;
                int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                Rect swatch = eclipseSwatchRect(r.row);
                if (!this.nvgOkThisFrame) {
                    context.method_25294(swatch.x, swatch.y, swatch.x + swatch.w, swatch.y + swatch.h, argb);
                    context.method_25294(swatch.x, swatch.y, swatch.x + swatch.w, swatch.y + 1, 0x22FFFFFF);
                    context.method_25294(
                            swatch.x,
                            swatch.y + swatch.h - 1,
                            swatch.x + swatch.w,
                            swatch.y + swatch.h,
                            0x22000000
                    );
                }
            }
            case COLOR_CHANNEL -> {
                ColorProperty cp = (ColorProperty) r.property;
                int argb = cp.getValue() == null ? 0xFFFFFFFF : cp.getValue();
                // The channel letter comes from the shift stored in extra: 24, 16 and 8 name A, R
                // and G, anything else B.
                String ch = switch (r.extra) {
                    case 24 -> "A";
                    case 16 -> "R";
                    case 8 -> "G";
                    default -> "B";
                };
                context.method_51433(this.field_22793, ch, labelX, cy, dim, false);
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkThisFrame) {
                    if (r.extra == 24) {
                        drawAlphaSliderVanilla(context, slider, argb, mouseX, mouseY);
                    } else {
                        drawRgbSliderVanilla(context, slider, argb, r.extra, mouseX, mouseY);
                    }
                }
            }
            case STRING -> {
                context.method_51439(
                        this.field_22793,
                        class_2561.method_43470(r.label).method_27692(class_124.field_1080),
                        labelX,
                        r.row.y + 2,
                        dim,
                        false
                );
                Rect box = eclipseTextBoxRect(r.row);
                StringProperty sp = (StringProperty) r.property;
                String msg = sp.getValue() == null ? "" : sp.getValue();

                if (!this.nvgOkThisFrame) {
                    int bg = hover ? 0x3A000000 : 0x2C000000;
                    context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, bg);
                    context.method_25294(box.x, box.y + box.h - 1, box.x + box.w, box.y + box.h, 0x22FFFFFF);
                }

                String shown = msg.isEmpty() ? "-" : msg;
                int color = msg.isEmpty() ? dim : 0xFFFFFFFF;
                context.method_51433(this.field_22793, shown, box.x + 8, box.y + 7, color, false);

                // The caret is drawn only in the box whose property is the one being edited.
                if (this.eclipseStringEditing && this.eclipseStringProperty == sp) {
                    long blink = (System.currentTimeMillis() / 500L) % 2L;
                    if (blink == 0L) {
                        int cur = this.eclipseStringCursor < 0 ? msg.length() : class_3532.method_15340(this.eclipseStringCursor, 0, msg.length());
                        String pre = msg.substring(0, cur);
                        int cx = box.x + 8 + this.field_22793.method_1727(pre);
                        context.method_25294(cx, box.y + 6, cx + 1, box.y + box.h - 6, 0xFFFFFFFF);
                    }
                }
            }
        }
    }

    /**
     * Finds the first row under the mouse and acts on it by kind; any hit returns true, even on a
     * header or with a button that does nothing there, and false comes back only when no row was
     * hit. Mode rows step forward on button 0 and backward on button 1; every other control acts
     * on button 0 only.
     */
    private boolean handleEclipseModuleSettingsClick(class_11909 click, client.eclipse.feature.module.Module module, Rect viewport, int mouseX, int mouseY) {
        ArrayList<EclipseRow> rows = eclipseRows(module, viewport, this.eclipseSettingsScroll);
        for (EclipseRow r : rows) {
            if (!r.row.contains(mouseX, mouseY)) continue;
            switch (r.kind) {
                case MODULE_ENABLED -> {
                    if (click.method_74245() == 0) {
                        module.toggle();
                        EclipseIntegration.save();
                        return true;
                    }
                    return true;
                }
                case BOOLEAN -> {
                    if (click.method_74245() == 0) {
                        BooleanProperty bp = (BooleanProperty) r.property;
                        // Flips the boolean by unboxing getValue, so the property's value must not
                        // be null here.
                        bp.setValue(!bp.getValue());
                        EclipseIntegration.save();
                    }
                    return true;
                }
                case MODE -> {
                    ModeProperty<?> mp = (ModeProperty<?>) r.property;
                    if (click.method_74245() == 1) setModePrev(mp);
                    else setModeNext(mp);
                    EclipseIntegration.save();
                    return true;
                }
                case NUMBER -> {
                    if (click.method_74245() == 0) {
                        Rect slider = eclipseSliderRect(r.row);
                        this.dragTarget = DragTarget.ECLIPSE_NUMBER;
                        this.eclipseDragProperty = r.property;
                        this.eclipseDragRect = slider;
                        // -1 marks a plain number in the drag state; the value is applied at once,
                        // so a click without movement also sets it.
                        this.eclipseDragExtra = -1;
                        applyEclipseNumberDrag(mouseX);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                case RANGE_FIRST, RANGE_SECOND -> {
                    if (click.method_74245() == 0) {
                        Rect slider = eclipseSliderRect(r.row);
                        this.dragTarget = DragTarget.ECLIPSE_NUMBER;
                        this.eclipseDragProperty = r.property;
                        this.eclipseDragRect = slider;
                        // 0 selects the range's first end and 1 its second, as
                        // applyEclipseNumberDrag reads them.
                        this.eclipseDragExtra = r.kind == EclipseRowKind.RANGE_FIRST ? 0 : 1;
                        applyEclipseNumberDrag(mouseX);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                case COLOR_CHANNEL -> {
                    if (click.method_74245() == 0) {
                        Rect slider = eclipseSliderRect(r.row);
                        this.dragTarget = DragTarget.ECLIPSE_COLOR;
                        this.eclipseDragProperty = r.property;
                        this.eclipseDragRect = slider;
                        this.eclipseDragExtra = r.extra;
                        applyEclipseColorDrag(mouseX);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                case STRING -> {
                    if (click.method_74245() == 0) {
                        StringProperty sp = (StringProperty) r.property;
                        Rect box = eclipseTextBoxRect(r.row);
                        // Only a press on the text box itself starts editing; a press on the label
                        // area of the double-height row is just consumed.
                        if (box.contains(mouseX, mouseY)) {
                            this.eclipseStringEditing = true;
                            this.eclipseStringProperty = sp;
                            String msg = sp.getValue() == null ? "" : sp.getValue();
                            this.eclipseStringCursor = msg.length();
                        }
                    }
                    return true;
                }
                case GROUP_HEADER, COLOR_HEADER -> {
                    // Non-interactive headers.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flattens the module's properties into on-screen rows starting 10 px below the viewport top
     * minus scroll: the enabled row first, then addEclipseRows. Rows are 24 px high (string rows
     * 48) with 8 px gaps and 10 px side padding, and the list is rebuilt for each draw and each
     * press.
     */
    private ArrayList<EclipseRow> eclipseRows(client.eclipse.feature.module.Module module, Rect viewport, int scroll) {
        ArrayList<EclipseRow> rows = new ArrayList<>();
        int padX = 10;
        int x = viewport.x + padX;
        int w = viewport.w - padX * 2;
        int rowH = 24;
        int gap = 8;
        int y = viewport.y + 10 - scroll;

        rows.add(new EclipseRow(
                EclipseRowKind.MODULE_ENABLED,
                null,
                0,
                "Enabled",
                module.isEnabled() ? 1 : 0,
                new Rect(x, y, w, rowH)
        ));
        y += rowH + gap;

        addEclipseRows(rows, module.getPropertyList(), 0, x, w, y, rowH, gap);
        return rows;
    }

    /**
     * Appends rows for props at the given depth and returns the y just below the last row plus one
     * gap, so callers and recursive group calls continue from there. Null or hidden properties,
     * and disabled groups with all their children, add nothing; a property of a type not tested
     * here adds nothing and takes no space.
     */
    private int addEclipseRows(
            ArrayList<EclipseRow> out,
            Iterable<Property<?>> props,
            int depth,
            int x,
            int w,
            int startY,
            int rowH,
            int gap
    ) {
        int y = startY;
        for (Property<?> p : props) {
            if (p == null || p.isHidden()) continue;

            // A group adds a header row and then its children one level deeper, continuing from
            // the y the recursive call returns.
            if (p instanceof GroupProperty gp) {
                if (!gp.isEnabled()) continue;
                out.add(new EclipseRow(
                        EclipseRowKind.GROUP_HEADER,
                        gp,
                        depth,
                        gp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                y = addEclipseRows(out, gp.getPropertyList(), depth + 1, x, w, y, rowH, gap);
                continue;
            }

            // The type tests run in this order, and the first match decides the rows.
            if (p instanceof BooleanProperty bp) {
                out.add(new EclipseRow(
                        EclipseRowKind.BOOLEAN,
                        bp,
                        depth,
                        bp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                continue;
            }

            if (p instanceof ModeProperty<?> mp) {
                out.add(new EclipseRow(
                        EclipseRowKind.MODE,
                        mp,
                        depth,
                        mp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                continue;
            }

            if (p instanceof NumberProperty np) {
                out.add(new EclipseRow(
                        EclipseRowKind.NUMBER,
                        np,
                        depth,
                        np.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                continue;
            }

            // Both range rows share the property; their kind tells which end each one edits.
            if (p instanceof RangeProperty rp) {
                out.add(new EclipseRow(
                        EclipseRowKind.RANGE_FIRST,
                        rp,
                        depth,
                        rp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                out.add(new EclipseRow(
                        EclipseRowKind.RANGE_SECOND,
                        rp,
                        depth,
                        rp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                continue;
            }

            // A colour takes five rows: a swatch header, then alpha (shift 24), red (16), green
            // (8) and blue (0) sliders. Example: starting at y, the blue row sits at y + 128 and
            // the next property starts at y + 160.
            if (p instanceof ColorProperty cp) {
                out.add(new EclipseRow(
                        EclipseRowKind.COLOR_HEADER,
                        cp,
                        depth,
                        cp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;

                out.add(new EclipseRow(
                        EclipseRowKind.COLOR_CHANNEL,
                        cp,
                        depth,
                        cp.getName(),
                        24,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;

                out.add(new EclipseRow(
                        EclipseRowKind.COLOR_CHANNEL,
                        cp,
                        depth,
                        cp.getName(),
                        16,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;

                out.add(new EclipseRow(
                        EclipseRowKind.COLOR_CHANNEL,
                        cp,
                        depth,
                        cp.getName(),
                        8,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;

                out.add(new EclipseRow(
                        EclipseRowKind.COLOR_CHANNEL,
                        cp,
                        depth,
                        cp.getName(),
                        0,
                        new Rect(x, y, w, rowH)
                ));
                y += rowH + gap;
                continue;
            }

            // String rows are double height, label on top and text box 18 px down; the next row
            // starts 56 px lower.
            if (p instanceof StringProperty sp) {
                out.add(new EclipseRow(
                        EclipseRowKind.STRING,
                        sp,
                        depth,
                        sp.getName(),
                        0,
                        new Rect(x, y, w, rowH * 2)
                ));
                y += rowH * 2 + gap;
            }
        }

        return y;
    }

    /**
     * Rebuilds the rows without scroll and returns the distance from the viewport top to the
     * bottom of the last row plus 16 px, which bounds eclipseSettingsScroll. Example: one boolean
     * property puts the enabled row at 10 and the boolean at 42, ending at 66, so the height is
     * 82; a missing module gives 0.
     */
    private int eclipseSettingsContentHeight() {
        client.eclipse.feature.module.Module m = eclipseSettingsModule();
        if (m == null) return 0;
        Rect viewport = layout().settingsViewport;

        int padX = 10;
        int x = viewport.x + padX;
        int w = viewport.w - padX * 2;
        int rowH = 24;
        int gap = 8;

        // Same layout as eclipseRows, without the scroll offset.
        ArrayList<EclipseRow> rows = new ArrayList<>();
        int y = viewport.y + 10;
        rows.add(new EclipseRow(
                EclipseRowKind.MODULE_ENABLED,
                null,
                0,
                "Enabled",
                1,
                new Rect(x, y, w, rowH)
        ));
        y += rowH + gap;
        addEclipseRows(rows, m.getPropertyList(), 0, x, w, y, rowH, gap);

        if (rows.isEmpty()) return 0;
        EclipseRow last = rows.get(rows.size() - 1);
        return (last.row.y + last.row.h + 16) - viewport.y;
    }

    /**
     * These rect helpers right-align their control 10 px inside the row and centre it vertically;
     * a 16 px switch in a 24 px row sits 4 px down.
     */
    private static Rect eclipseToggleRect(Rect row) {
        int w = 34;
        int h = 16;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    /**
     * A 90 by 18 pill, 3 px below the top of a 24 px row.
     */
    private static Rect eclipsePillRect(Rect row) {
        int w = 90;
        int h = 18;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    /**
     * A 160 px track; the drag mapping uses this same rect, stored in eclipseDragRect at press
     * time.
     */
    private static Rect eclipseSliderRect(Rect row) {
        int w = 160;
        int h = 14;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    private static Rect eclipseSwatchRect(Rect row) {
        int w = 18;
        int h = 18;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    /**
     * The text box spans the row width less 2 px on each side and starts 18 px below the row top
     * to leave room for the label; in a 48 px string row it ends 10 px above the bottom.
     */
    private static Rect eclipseTextBoxRect(Rect row) {
        int x = row.x + 2;
        int y = row.y + 18;
        return new Rect(x, y, row.w - 4, 20);
    }

    /**
     * Fallback number slider: the value is clamped to min..max, t is its share of the span
     * (floored at 1e-6 so equal bounds cannot divide by zero), the accent fill grows across w - 6
     * px from 3 px in, and a 3 px knob marks its end. Example: w 160 and t 0.5 give fillW 77 and a
     * knob at x + 80.
     */
    private void drawNumberSliderVanilla(
            class_332 context,
            Rect r,
            double value,
            double min,
            double max,
            int mouseX,
            int mouseY
    ) {
        boolean hover = r.contains(mouseX, mouseY);
        value = clamp(value, min, max);
        float t = (float) ((value - min) / Math.max(1e-6, (max - min)));

        context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);
        int fillW = Math.round(t * (r.w - 6));
        context.method_25294(r.x, r.y, r.x + 3 + fillW, r.y + r.h, 0x88000000 | (this.configStore.get().accentColorB & 0x00FFFFFF));
        int knobX = r.x + 3 + fillW;
        context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
    }

    /**
     * Draws one 1 px column per pixel with alpha rising from 0 on the left to 255 on the right
     * over the colour's RGB, then a knob at a / 255 of w - 1; a 160 px slider takes 160 fills per
     * frame.
     */
    private void drawAlphaSliderVanilla(class_332 context, Rect r, int argb, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int a = (argb >>> 24) & 0xFF;
        float t = a / 255f;
        int rgb = argb & 0x00FFFFFF;

        context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);
        for (int i = 0; i < r.w; i++) {
            float u = i / (float) Math.max(1, r.w - 1);
            int alpha = class_3532.method_15340(Math.round(u * 255f), 0, 255);
            context.method_25294(r.x + i, r.y, r.x + i + 1, r.y + r.h, (alpha << 24) | rgb);
        }
        int knobX = r.x + Math.round(t * (r.w - 1));
        context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
    }

    /**
     * A whole increment with a whole value prints without decimals; otherwise the decimals follow
     * the increment: 2 from 0.1 up, 3 from 0.01 up, else 4. Example: 3.0 with step 1 prints 3, 2.5
     * with step 0.5 prints 2.50, and 0.125 with step 0.005 prints 0.1250.
     */
    private static String formatEclipseNumber(double value, double increment) {
        if (Math.abs(increment - Math.round(increment)) < 1.0e-6 && Math.abs(value - Math.round(value)) < 1.0e-6) {
            return String.valueOf((long) Math.round(value));
        }
        if (increment >= 0.1) return String.format(Locale.ROOT, "%.2f", value);
        if (increment >= 0.01) return String.format(Locale.ROOT, "%.3f", value);
        return String.format(Locale.ROOT, "%.4f", value);
    }

    /**
     * Bounds v to min..max; if min is above max the result is min.
     */
    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

	/**
	 * Advances an enum-valued mode property to the next constant of its declaring enum, wrapping
	 * from last to first; a null property or a value that is not an enum is left unchanged. The
	 * raw cast lets setValue take the constant despite the wildcard type.
	 */
	private static void setModeNext(ModeProperty<?> prop)
	{
		if (prop == null) return;
		Object v = prop.getValue();
		if (v instanceof Enum<?> e)
		{
			Enum<?>[] values = e.getDeclaringClass().getEnumConstants();
			int idx = (e.ordinal() + 1) % values.length;
			((ModeProperty) prop).setValue(values[idx]);
			return;
		}
	}

	/**
	 * Steps back with wrap; adding values.length before the modulo keeps the index non-negative,
	 * so ordinal 0 of a three-constant enum becomes 2.
	 */
	private static void setModePrev(ModeProperty<?> prop)
	{
		if (prop == null) return;
		Object v = prop.getValue();
		if (v instanceof Enum<?> e)
		{
			Enum<?>[] values = e.getDeclaringClass().getEnumConstants();
			int idx = (e.ordinal() - 1 + values.length) % values.length;
			((ModeProperty) prop).setValue(values[idx]);
			return;
		}
	}

	/**
	 * Maps mouse x across the stored slider rect to 0..1, scales into min..max, snaps to the
	 * nearest multiple of the increment counted from min, and clamps. Example: min 0, max 10,
	 * increment 0.5, rect x 100 and width 160, mouse at 150: t 0.3125, raw 3.125, 6.25 steps
	 * rounds to 6, value 3.0.
	 */
	private void applyEclipseNumberDrag(int mouseX)
	{
		if (eclipseDragProperty == null || eclipseDragRect == null) return;

		if (eclipseDragProperty instanceof NumberProperty np)
		{
			double min = np.getMin();
			double max = np.getMax();
			// Flooring the increment at 1e-6 keeps a zero or negative step from being divided by.
			double inc = Math.max(1e-6, np.getIncrement());

			// The width is floored at 1, so a zero-width rect cannot divide by zero.
			double t = (double) (mouseX - eclipseDragRect.x) / (double) Math.max(1, eclipseDragRect.w);
			t = clamp(t, 0.0, 1.0);

			double raw = min + t * (max - min);
			double snapped = Math.round((raw - min) / inc) * inc + min;
			np.setValue(clamp(snapped, min, max));
			return;
		}

		if (eclipseDragProperty instanceof RangeProperty rp)
		{
			double min = rp.getMinBound();
			double max = rp.getMaxBound();
			double inc = Math.max(1e-6, rp.getIncrement());

			double t = (double) (mouseX - eclipseDragRect.x) / (double) Math.max(1, eclipseDragRect.w);
			t = clamp(t, 0.0, 1.0);

			double raw = min + t * (max - min);
			double snapped = Math.round((raw - min) / inc) * inc + min;
			snapped = clamp(snapped, min, max);

			// Only the end chosen at press time is written.
			if (eclipseDragExtra == 1) rp.setSecond(snapped);
			else rp.setFirst(snapped);
		}
	}

	/**
	 * Replaces one byte of the colour with round(t * 255) and keeps the other three; a null colour
	 * starts from opaque white. Example: halfway across gives t 0.5, then 127.5, rounded to 128.
	 */
	private void applyEclipseColorDrag(int mouseX)
	{
		if (!(eclipseDragProperty instanceof ColorProperty cp) || eclipseDragRect == null) return;

		int argb = (cp.getValue() == null) ? 0xFFFFFFFF : cp.getValue();
		double t = (double) (mouseX - eclipseDragRect.x) / (double) Math.max(1, eclipseDragRect.w);
		t = clamp(t, 0.0, 1.0);
		int v = class_3532.method_15340(Math.round((float) (t * 255.0)), 0, 255);

		// shift 24 is the alpha channel
		if (eclipseDragExtra == 24)
		{
			argb = (argb & 0x00FFFFFF) | (v << 24);
		}
		else
		{
			// For RGB shifts the inverted mask clears just that byte before the new value is or-ed
			// in; shift 8 clears bits 8 to 15.
			int mask = ~(0xFF << eclipseDragExtra);
			argb = (argb & mask) | (v << eclipseDragExtra);
		}
		cp.setValue(argb);
	}

	/**
	 * Fallback background for the full-panel views: a dark fill inset 1 px with four faint 1 px
	 * borders, drawn only when NanoVG did not draw this frame.
	 */
	private void renderModuleSettingsShell(class_332 context, Layout l, int mouseX, int mouseY)
	{
		// vanilla fallback when NanoVG did not render this frame
		if (!nvgOkThisFrame)
		{
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0xFF0B0D10);
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + 2, 0x22FFFFFF);
			context.method_25294(l.panel.x + 1, l.panel.y + l.panel.h - 2, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + 2, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
			context.method_25294(l.panel.x + l.panel.w - 2, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
		}
	}

	/**
	 * Labels each toggle 10 px right of its box and, without NanoVG, draws the box with an inner
	 * accent fill when on.
	 */
	private void drawModuleToggles(class_332 context, ModConfig cfg, ArrayList<Toggle> toggles, int mouseX, int mouseY)
	{
		for (Toggle t : toggles)
		{
			Rect box = t.box;
			boolean on = t.get(cfg);
			context.method_51433(field_22793, t.label(), box.x + box.w + 10, box.y + 3, 0xFFFFFFFF, false);

			if (!nvgOkThisFrame)
			{
				int track = on ? cfg.accentColorB : 0xFF505050;
				context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, 0x66000000);
				if (on) context.method_25294(box.x + 2, box.y + 2, box.x + box.w - 2, box.y + box.h - 2, track);
			}
		}
	}

	/**
	 * Shows an opacity held in 0.15..1.0: the fallback fill spans (w - 10) * (value - 0.15) / 0.85
	 * beyond a 6 px start, with the knob 5 px in, the inverse of the apply*Drag mapping; the
	 * percentage is drawn either way. Example: on a 298 px slider, 1.0 gives fillW 288 and 100%,
	 * and 0.15 gives fillW 0 and 15%.
	 */
	private void drawOpacitySlider(class_332 context, Rect slider, float value, int accent, int mouseX, int mouseY)
	{
		value = class_3532.method_15363(value, 0.15f, 1.0f);

		boolean hover = slider.contains(mouseX, mouseY);
		if (!nvgOkThisFrame)
		{
			int bg = hover ? 0x36000000 : 0x26000000;
			context.method_25294(slider.x, slider.y, slider.x + slider.w, slider.y + slider.h, bg);

			int fillW = Math.round((slider.w - 10) * ((value - 0.15f) / 0.85f));
			fillW = class_3532.method_15340(fillW, 0, slider.w - 10);
			context.method_25294(slider.x, slider.y, slider.x + 6 + fillW, slider.y + slider.h, 0xCC000000 | (accent & 0x00FFFFFF));

			int knobX = slider.x + 5 + fillW;
			context.method_25294(knobX, slider.y - 2, knobX + 5, slider.y + slider.h + 2, 0xCCFFFFFF);
		}

		// The label's x uses the width of 100%, so its left edge stays fixed whatever the value.
		context.method_51433(field_22793, String.format(Locale.ROOT, "%.0f%%", value * 100), slider.x + slider.w - 8 - field_22793.method_1727("100%"), slider.y - 12, 0xAAFFFFFF, false);
	}

	/**
	 * Fallback RGB channel slider: each 1 px column mixes, through ColorUtil.mix, the colour with
	 * that channel at 0 and at 255, keeping the other channels, and a knob marks the current byte
	 * at channel / 255 of w - 1.
	 */
	private void drawRgbSliderVanilla(class_332 context, Rect r, int argb, int shift, int mouseX, int mouseY)
	{
		boolean hover = r.contains(mouseX, mouseY);
		int channel = (argb >> shift) & 0xFF;
		float t = channel / 255.0f;

		int base = argb & 0x00FFFFFF;
		int c0 = 0xFF000000 | (base & ~(0xFF << shift));
		int c1 = 0xFF000000 | (base | (0xFF << shift));

		context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);

		for (int i = 0; i < r.w; i++)
		{
			float u = (float) i / (float) Math.max(1, r.w - 1);
			int col = ColorUtil.mix(c0, c1, u);
			context.method_25294(r.x + i, r.y, r.x + i + 1, r.y + r.h, 0xFF000000 | (col & 0x00FFFFFF));
		}

		int knobX = r.x + Math.round(t * (r.w - 1));
		context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
	}

	/**
	 * Maps mouse x over the track inset 5 px on each side to 0..1, then to 0.15..1.0, so the
	 * widget cannot be set below 15 percent. Example: a 298 px slider has a 288 px track; 144 px
	 * into it gives t 0.5 and about 0.575.
	 */
	private static void applyStatsOpacityDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.statsWidgetOpacity = 0.15f + t * 0.85f;
	}

	/**
	 * Same mapping as applyStatsOpacityDrag, written to targetHudOpacity.
	 */
	private static void applyTargetOpacityDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.targetHudOpacity = 0.15f + t * 0.85f;
	}

	/**
	 * Same mapping as applyStatsOpacityDrag, written to hitboxAlpha.
	 */
	private static void applyHitboxAlphaDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.hitboxAlpha = 0.15f + t * 0.85f;
	}

	/**
	 * Maps mouse x over the full slider width to 0..255 and writes that byte at shift into
	 * hitboxColor, keeping the other bytes, alpha included. Example: 149 px into a 298 px slider
	 * gives t 0.5 and byte 128.
	 */
	private static void applyHitboxRgbDrag(ModConfig cfg, Rect slider, int shift, int mouseX)
	{
		float t = (float) (mouseX - slider.x) / (float) slider.w;
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		int v = class_3532.method_15340(Math.round(t * 255.0f), 0, 255);
		int mask = ~(0xFF << shift);
		cfg.hitboxColor = (cfg.hitboxColor & mask) | (v << shift);
	}

	/**
	 * Grid placement for one month: offset is the column of day 1 counted from Monday, rows the
	 * number of week rows, cell the square size, and startX and startY the centred top-left
	 * corner.
	 */
	private record HeatmapGeom(int offset, int rows, int cell, int gap, int startX, int startY) {}

	/**
	 * Fits a seven-column grid inside the heatmap inset 10 px at the sides, 40 px at the top and
	 * 12 px at the bottom; the cell starts from the width and, if the grid would be too tall,
	 * drops to what the height allows, never below 8 px. Example: a 302 by 140 heatmap and a
	 * 31-day month starting on Sunday give an inner 282 by 88 and 6 rows; cell 37 makes a 237 px
	 * grid, too tall, so cell becomes (88 - 15) / 6 = 12 and the grid is 102 by 87.
	 */
	private HeatmapGeom heatmapGeom(Rect heatmap, YearMonth month)
	{
		heatmap = new Rect(heatmap.x + 10, heatmap.y + 40, heatmap.w - 20, heatmap.h - 52);
		LocalDate first = month.atDay(1);
		// getValue runs from 1 for Monday to 7 for Sunday, so weeks start on Monday and a Sunday
		// start puts day 1 in column 6.
		int offset = first.getDayOfWeek().getValue() - 1;
		int daysInMonth = month.lengthOfMonth();
		int rows = Math.max(1, (int) Math.ceil((offset + daysInMonth) / 7.0));

		int gap = 3;
		int cellW = (heatmap.w - gap * 6) / 7;
		int cellH = (heatmap.h - gap * (rows - 1)) / rows;
		int cell = Math.max(8, cellW);
		int gridH = rows * cell + (rows - 1) * gap;
		if (gridH > heatmap.h) cell = Math.max(8, cellH);

		int gridW = 7 * cell + 6 * gap;
		gridH = rows * cell + (rows - 1) * gap;

		int startX = heatmap.x + (heatmap.w - gridW) / 2;
		int startY = heatmap.y + (heatmap.h - gridH) / 2;
		return new HeatmapGeom(offset, rows, cell, gap, startX, startY);
	}

	/**
	 * Fallback heatmap that also finds the hovered day. max starts at 1, so an idle month never
	 * divides by zero; idle days get white at 10 percent of the page alpha, active days the accent
	 * at 0.25 plus 0.65 times their share of the busiest day. Example: 1800 s against a 3600 s
	 * peak gives 0.575.
	 */
	private LocalDate renderHeatmapVanilla(class_332 context, Layout l, ModConfig cfg, int xOffset, int alpha, int accent, int mouseX, int mouseY)
	{
		YearMonth month = currentMonth();
		Rect heatmap = l.heatmap.offset(xOffset, 0);
		HeatmapGeom g = heatmapGeom(heatmap, month);

		long max = 1L;
		for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1))
		{
			max = Math.max(max, stats.playtimeSecondsForDate(d));
		}

		LocalDate hovered = null;
		for (int day = 1; day <= month.lengthOfMonth(); day++)
		{
			// idx counts cells from the top-left corner; row and column come from dividing it by
			// 7.
			int idx = g.offset + (day - 1);
			int row = idx / 7;
			int col = idx % 7;
			int x = g.startX + col * (g.cell + g.gap);
			int y = g.startY + row * (g.cell + g.gap);

			LocalDate date = month.atDay(day);
			long s = stats.playtimeSecondsForDate(date);
			int color;
			if (s <= 0) color = (int) (0.10f * alpha) << 24 | 0xFFFFFF;
			else
			{
				double norm = (double) s / (double) max;
				float op = (float) (0.25 + norm * 0.65);
				color = (int) (Math.min(1.0f, op) * alpha) << 24 | (accent & 0x00FFFFFF);
			}

			context.method_25294(x, y, x + g.cell, y + g.cell, color);
			if (mouseX >= x && mouseX < x + g.cell && mouseY >= y && mouseY < y + g.cell) hovered = date;
		}

		return hovered;
	}

	private int drawWeekLine(class_332 context, int x, int y, String label, int wins, int losses, int deltaWins, int deltaLosses, int alpha)
	{
		int fg = (alpha << 24) | 0xFFFFFF;
		int muted = (int) (0.70f * alpha) << 24 | 0xFFFFFF;

		String base = "W " + wins + "  L " + losses;
		String dw = (deltaWins >= 0 ? "+" : "") + deltaWins;
		String dl = (deltaLosses >= 0 ? "+" : "") + deltaLosses;

		int dwColor = (deltaWins >= 0) ? 0xFF3DDC84 : 0xFFFF5C5C;
		int dlColor = (deltaLosses <= 0) ? 0xFF3DDC84 : 0xFFFF5C5C;
		dwColor = (alpha << 24) | (dwColor & 0xFFFFFF);
		dlColor = (alpha << 24) | (dlColor & 0xFFFFFF);

		context.method_51433(field_22793, label, x, y, muted, false);
		context.method_51433(field_22793, base, x + 54, y, fg, false);

		int dx = x + 54 + field_22793.method_1727(base) + 8;
		context.method_51433(field_22793, "\u0394W " + dw, dx, y, dwColor, false);
		dx += field_22793.method_1727("\u0394W " + dw) + 8;
		context.method_51433(field_22793, "\u0394L " + dl, dx, y, dlColor, false);

		return y + 12;
	}

	/**
	 * Draws a title, the value and a signed delta in the bottom-right corner; a delta of 0 is grey
	 * and shows +0, otherwise a rise is green, or red when positiveIsBad, as for the loss cards.
	 */
	private void drawStatCard(class_332 context, int x, int y, int w, int h, String title, int value, int delta, boolean positiveIsBad, int alpha, int accent)
	{
		if (!nvgOkThisFrame)
		{
			int bg = (int) (0.22f * alpha) << 24;
			int outline = (int) (0.10f * alpha) << 24 | 0xFFFFFF;
			context.method_25294(x, y, x + w, y + h, bg);
			context.method_25294(x, y, x + w, y + 1, outline);
			context.method_25294(x, y + h - 1, x + w, y + h, outline);
			context.method_25294(x, y, x + 1, y + h, outline);
			context.method_25294(x + w - 1, y, x + w, y + h, outline);
		}

		int fg = (alpha << 24) | 0xFFFFFF;
		int muted = (int) (0.70f * alpha) << 24 | 0xFFFFFF;
		context.method_51439(field_22793, class_2561.method_43470(title).method_27692(class_124.field_1080), x + 8, y + 6, muted, false);

		String big = Integer.toString(value);
		context.method_25303(field_22793, big, x + 8, y + 18, fg);

		String d = (delta >= 0 ? "+" : "") + delta;
		int dBase;
		if (delta == 0) dBase = 0xFFAAAAAA;
		else if (positiveIsBad) dBase = (delta > 0) ? 0xFFFF5C5C : 0xFF3DDC84;
		else dBase = (delta > 0) ? 0xFF3DDC84 : 0xFFFF5C5C;
		int dColor = (alpha << 24) | (dBase & 0xFFFFFF);
		context.method_51433(field_22793, d, x + w - 8 - field_22793.method_1727(d), y + h - 12, dColor, false);
	}

	/**
	 * Month being shown: now minus monthOffset, raised to firstLaunchMonth if it is earlier, in
	 * which case monthOffset is rewritten to match. This happens while drawing too, so an
	 * out-of-range offset is corrected on the next call.
	 */
	private YearMonth currentMonth()
	{
		ModConfig cfg = configStore.get();
		YearMonth now = YearMonth.now(ZoneId.systemDefault());
		YearMonth min = firstLaunchMonth(cfg);
		YearMonth view = now.minusMonths(monthOffset);
		if (view.isBefore(min))
		{
			monthOffset = (int) ChronoUnit.MONTHS.between(min, now);
			view = min;
		}
		return view;
	}

	/**
	 * Month of cfg.firstLaunchIsoDate parsed as an ISO local date; a null, blank or unparsable
	 * value falls back to the current month, which stops navigation there.
	 */
	private static YearMonth firstLaunchMonth(ModConfig cfg)
	{
		try
		{
			if (cfg.firstLaunchIsoDate != null && !cfg.firstLaunchIsoDate.isBlank())
			{
				return YearMonth.from(LocalDate.parse(cfg.firstLaunchIsoDate));
			}
		}
		catch (Exception ignored) {}
		return YearMonth.now(ZoneId.systemDefault());
	}

	// --- NanoVG versions ---
	private void nvgMonthNav(Rect prev, Rect next, int accent, int mouseX, int mouseY)
	{
		nvgPillBg(prev, prev.contains(mouseX, mouseY), accent);
		nvgPillBg(next, next.contains(mouseX, mouseY), accent);
	}

	/**
	 * NanoVG heatmap with the same geometry and colour rule as renderHeatmapVanilla, drawn as
	 * rounded 3 px cells; the hovered day is found separately by hoverHeatmap.
	 */
	private void nvgHeatmap(Layout l, ModConfig cfg, int xOffset, float alpha, int accent, int mouseX, int mouseY)
	{
		YearMonth month = currentMonth();
		Rect heatmap = l.heatmap.offset(xOffset, 0);
		HeatmapGeom g = heatmapGeom(heatmap, month);

		long max = 1L;
		for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1))
		{
			max = Math.max(max, stats.playtimeSecondsForDate(d));
		}

		for (int day = 1; day <= month.lengthOfMonth(); day++)
		{
			int idx = g.offset + (day - 1);
			int row = idx / 7;
			int col = idx % 7;
			int x = g.startX + col * (g.cell + g.gap);
			int y = g.startY + row * (g.cell + g.gap);

			LocalDate date = month.atDay(day);
			long s = stats.playtimeSecondsForDate(date);

			int color;
			if (s <= 0)
			{
				color = ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f * alpha);
			}
			else
			{
				double norm = (double) s / (double) max;
				float op = (float) (0.25 + norm * 0.65);
				color = ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), op * alpha);
			}

			NvgRenderer.roundedRectVarying(x, y, g.cell, g.cell, 3, 3, 3, 3, color);
		}
	}

	/**
	 * Backgrounds for the four stat cards using renderHome's grid math, plus a thin accent strip
	 * along the top of the first card only.
	 */
	private void nvgWeeklyCards(Rect ws, float alpha, int accent)
	{
		int cardGap = 8;
		int cardW = (ws.w - cardGap) / 2;
		int cardH = (ws.h - cardGap) / 2;

		float a = class_3532.method_15363(alpha, 0.0f, 1.0f);
		int cardBg = ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f * a);

		nvgPanelFill(new Rect(ws.x, ws.y, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x + cardW + cardGap, ws.y, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x, ws.y + cardH + cardGap, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x + cardW + cardGap, ws.y + cardH + cardGap, cardW, cardH), 10, cardBg);

		int sheen = ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), 0.10f * a);
		NvgRenderer.roundedRectVarying(ws.x + 1, ws.y + 1, cardW - 2, 2, 9, 9, 0, 0, sheen);
	}

	/**
	 * Six channel sliders, red, green and blue for each accent, at the same offsets the text pass
	 * uses.
	 */
	private void nvgRgbSliders(Layout l, ModConfig cfg, int xOffset, int yOffset, int accent, int mouseX, int mouseY)
	{
		nvgRgbSlider(l.sliderAR.offset(xOffset, yOffset), cfg.accentColorA, 16, mouseX, mouseY);
		nvgRgbSlider(l.sliderAG.offset(xOffset, yOffset), cfg.accentColorA, 8, mouseX, mouseY);
		nvgRgbSlider(l.sliderAB.offset(xOffset, yOffset), cfg.accentColorA, 0, mouseX, mouseY);

		nvgRgbSlider(l.sliderBR.offset(xOffset, yOffset), cfg.accentColorB, 16, mouseX, mouseY);
		nvgRgbSlider(l.sliderBG.offset(xOffset, yOffset), cfg.accentColorB, 8, mouseX, mouseY);
		nvgRgbSlider(l.sliderBB.offset(xOffset, yOffset), cfg.accentColorB, 0, mouseX, mouseY);
	}

    /**
     * Draws a horizontal gradient track for one channel with a round 8 px knob centred at channel
     * / 255 of w - 1.
     */
    private void nvgRgbSlider(Rect r, int argb, int shift, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int channel = (argb >> shift) & 0xFF;
        float t = channel / 255.0f;

        // Gradient runs from this channel at 0 to this channel at full, other channels unchanged
        int base = argb & 0x00FFFFFF;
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

    /**
     * Tooltip for a heatmap day: a header with weekday and date, then playtime and the day's best
     * mode with wins and losses, or a dash when bestModeForDate returns null. Height is 8 plus 10
     * per line, 38 px for the header and two lines.
     */
    private void drawHomeTooltip(class_332 context, int mouseX, int mouseY, LocalDate date) {
        String dayLabel = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ROOT);
        String dateLabel = date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT));
        long seconds = stats.playtimeSecondsForDate(date);
        StatsManager.BestModeDay best = stats.bestModeForDate(date);

        ArrayList<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470("Playtime: ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(formatDuration(seconds)).method_27692(class_124.field_1068)));

        class_1799 icon = class_1799.field_8037;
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
        int headerW = this.field_22793.method_1727(dayLabel) + 10 + this.field_22793.method_1727(dateLabel);
        width = Math.max(width, headerW);
        for (class_2561 t : lines) {
            width = Math.max(width, this.field_22793.method_27525(t));
        }
        // Icon space is added only when method_7960 on it returns false, the same test used before
        // drawing it.
        width += icon.method_7960() ? 0 : 18;
        int height = 8 + (1 + lines.size()) * 10;

        // Placed 12 px right of and 12 px above the cursor, then passed through method_15340 with
        // 4 px at the left and top and room for the box at the right and bottom.
        int x = class_3532.method_15340(mouseX + 12, 4, this.field_22789 - width - 16);
        int y = class_3532.method_15340(mouseY - 12, 4, this.field_22790 - height - 6);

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
        // The date is right-aligned to the box's content width.
        int dateX = x + 6 + width - dateW;
        context.method_51439(this.field_22793, class_2561.method_43470(dateLabel).method_27692(class_124.field_1080), dateX, ty, 0xFFFFFFFF, false);

        ty += 10;

        for (class_2561 t : lines) {
            context.method_51439(this.field_22793, t, tx, ty, 0xFFFFFFFF, false);
            ty += 10;
        }
    }

    /**
     * With NanoVG only the label colour marks active and hover; the fallback fills the whole tab,
     * with the accent when active. The label is centred horizontally, 5 px down.
     */
    private void drawTab(class_332 context, Rect r, String label, boolean active, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int fg;

        if (nvgOkThisFrame) {
            fg = active ? 0xFFFFFFFF : (hover ? 0xFFECECEC : 0xFFB0B0B0);
        } else {
            int accent = configStore.get().accentColorB;
            int bg = active ? accent : (hover ? 0x33000000 : 0x22000000);
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            fg = 0xFFFFFFFF;
        }
        int lx = r.x + r.w / 2 - this.field_22793.method_1727(label) / 2;
        context.method_51433(this.field_22793, label, lx, r.y + 5, fg, false);
    }

    /**
     * Label at 8 px in and 6 px down; the background exists only in the fallback.
     */
    private void drawPill(class_332 context, Rect r, String label, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);

        // Fallback background and hover border, drawn only when NanoVG was not usable this frame.
        if (!nvgOkThisFrame) {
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

    /**
     * Centres the label using its width and field_2000, 1 px below the exact centre.
     */
    private void drawIconButton(class_332 context, Rect r, String label, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        if (!nvgOkThisFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
        }

        int tw = this.field_22793.method_1727(label);
        int tx = r.x + (r.w - tw) / 2;
        int ty = r.y + (r.h - this.field_22793.field_2000) / 2 + 1;
        context.method_51433(this.field_22793, label, tx, ty, 0xFFFFFFFF, false);
    }

    /**
     * Shows the icon from GameModeVisuals for the mode at 6 px in, with the text starting at 26
     * px.
     */
    private void drawModePill(class_332 context, Rect r, ModConfig cfg, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        if (!nvgOkThisFrame) {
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

    /**
     * Fallback swatches are flat fills of the two accent colours; the A and B letters are drawn in
     * both modes, followed by the slider labels.
     */
    private void drawSwatchAndSliders(class_332 context, Layout l, ModConfig cfg, int yOff, int mouseX, int mouseY, int alpha, int xOffset) {
        Rect swA = l.accentSwatchA.offset(0, yOff);
        Rect swB = l.accentSwatchB.offset(0, yOff);
        if (!nvgOkThisFrame) {
            context.method_25294(swA.x + xOffset, swA.y, swA.x + xOffset + swA.w, swA.y + swA.h, cfg.accentColorA);
            context.method_25294(swB.x + xOffset, swB.y, swB.x + xOffset + swB.w, swB.y + swB.h, cfg.accentColorB);
        }
        int text = (alpha << 24) | 0xFFFFFF;
        context.method_51433(this.field_22793, "A", swA.x + xOffset + 12, swA.y + 4, text, false);
        context.method_51433(this.field_22793, "B", swB.x + xOffset + 12, swB.y + 4, text, false);

        drawRgbSliders(context, l, cfg, yOff, mouseX, mouseY, alpha, xOffset);
    }

    /**
     * Each slider rect is scrolled by yOff and then slid by xOffset, matching the NanoVG pass.
     */
    private void drawRgbSliders(class_332 context, Layout l, ModConfig cfg, int yOff, int mouseX, int mouseY, int alpha, int xOffset) {
        drawRgbSlider(context, l.sliderAR.offset(0, yOff).offset(xOffset, 0), "A R", cfg.accentColorA, 16, alpha);
        drawRgbSlider(context, l.sliderAG.offset(0, yOff).offset(xOffset, 0), "A G", cfg.accentColorA, 8, alpha);
        drawRgbSlider(context, l.sliderAB.offset(0, yOff).offset(xOffset, 0), "A B", cfg.accentColorA, 0, alpha);
        drawRgbSlider(context, l.sliderBR.offset(0, yOff).offset(xOffset, 0), "B R", cfg.accentColorB, 16, alpha);
        drawRgbSlider(context, l.sliderBG.offset(0, yOff).offset(xOffset, 0), "B G", cfg.accentColorB, 8, alpha);
        drawRgbSlider(context, l.sliderBB.offset(0, yOff).offset(xOffset, 0), "B B", cfg.accentColorB, 0, alpha);
    }

    /**
     * Fallback bar with a 1 px tick at channel / 255 of w - 1; the label is drawn 6 px in and 1 px
     * above the bar in both modes.
     */
    private void drawRgbSlider(class_332 context, Rect r, String label, int argb, int shift, int alpha) {
        int channel = (argb >> shift) & 0xFF;
        int bg = ((int) (0.2f * alpha)) << 24;
        int fg = (alpha << 24) | 0xFFFFFF;

        if (!nvgOkThisFrame) {
            context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, bg);
            int knobX = r.x + Math.round((channel / 255.0f) * (r.w - 1));
            context.method_25294(knobX, r.y, knobX + 1, r.y + r.h, fg);
        }

        context.method_51433(this.field_22793, label, r.x + 6, r.y - 1, fg, false);
    }

    /**
     * Hit test alone for the NanoVG path, with the same geometry as both heatmap drawers so hover
     * matches the drawn cells; returns the first day whose cell holds the mouse, or null.
     */
    private LocalDate hoverHeatmap(Layout l, int xOffset, int mouseX, int mouseY) {
        YearMonth month = currentMonth();
        Rect heatmap = l.heatmap.offset(xOffset, 0);
        HeatmapGeom g = heatmapGeom(heatmap, month);

        for (int day = 1; day <= month.lengthOfMonth(); day++) {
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
     * Expects coordinates with the page slide already removed; applies scroll to each slider,
     * takes the first hit in order A then B and R, G, B within each, and applies the value at
     * once.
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
     * Maps mouse x over the slider width to 0..255 and writes it into the channel chosen by
     * dragTarget; any other target returns before a change. Example: one third of the way across
     * gives 85.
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
     * Clears the byte at shift, writes the low 8 bits of value there and forces full alpha, so an
     * edited accent colour is always opaque.
     */
    private static int setRgbChannel(int argb, int shift, int value) {
        int rgb = argb & 0x00FFFFFF;
        rgb &= ~(0xFF << shift);
        rgb |= (value & 0xFF) << shift;
        return 0xFF000000 | rgb;
    }

    // Horizontal slide offset of a tab page relative to the animated tab position
    private int tabOffsetX(int tabIndex, Layout l) {
        float page = l.panel.w + 34f;
        return Math.round((tabIndex - tabProgress) * page);
    }

    /**
     * Draws the tab bar background 2 px around all three tabs, a faint fill on a hovered tab that
     * is not selected, and a highlight whose x and width are blended between tabs.
     */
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
        // Example: tabProgress 1.5 blends from Modules to Settings with t 0.5, and the highlight
        // keeps the source tab's y and height.
        float t = p <= 1f ? p : (p - 1f);
        float ax = class_3532.method_48781(t, from.x, to.x);
        float aw = class_3532.method_48781(t, from.w, to.w);
        float ay = from.y;
        float ah = from.h;

        Rect hovered = null;
        if (l.tabHome.contains(mouseX, mouseY)) hovered = l.tabHome;
        if (l.tabModules.contains(mouseX, mouseY)) hovered = l.tabModules;
        if (l.tabSettings.contains(mouseX, mouseY)) hovered = l.tabSettings;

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

    /**
     * Vertical gradient pill with a white outline, plus a faint accent inner ring on hover.
     */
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
            NvgRenderer.roundedRectOutline(r.x + 1.5f, r.y + 1.5f, r.w - 3, r.h - 3, 10.5f, 1f,
                    ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), 0.10f));
        }
    }

    /**
     * Gradient fill lighter at the top and darker at the bottom, an outer outline, and a faint
     * inner outline 1 px further in.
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

    /**
     * The same gradient as nvgPanelInset, without outlines.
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
     * Diagonal gradient from c0 at the top-left to c1 at the bottom-right; the two accent swatches
     * pass the colours in opposite orders.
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
     * Rounded track, accent when on, with a round knob h - 4 px across placed 2 px from the right
     * end when on and from the left when off; a 16 px switch gets a 12 px knob.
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

        int knobSize = r.h - 4;
        int knobX = on ? (r.x + r.w - 2 - knobSize) : (r.x + 2);
        int knobY = r.y + 2;
        NvgRenderer.roundedRectShadow(knobX, knobY, knobSize, knobSize, knobSize / 2.0f, 8.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(knobX, knobY, knobSize, knobSize, knobSize / 2.0f, knobSize / 2.0f, knobSize / 2.0f, knobSize / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(knobX + 0.5f, knobY + 0.5f, knobSize - 1, knobSize - 1, knobSize / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    /**
     * Same 0.15..1.0 mapping as drawOpacitySlider. The fill is 4 px plus (w - 8) * t and is
     * clipped to the track; the knob is h + 4 px square at (w - knob) * t, so it stays inside the
     * track at both ends. Example: h 10 and w 298 at t 1 give a 14 px knob whose right edge meets
     * the track end.
     */
    private void nvgOpacitySlider(Rect r, float value, boolean hoverOrDrag, int accent) {
        value = class_3532.method_15363(value, 0.15f, 1.0f);
        float t = (value - 0.15f) / 0.85f;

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
        float kx = r.x + (r.w - knob) * t;
        float ky = (float) (r.y - 2);
        NvgRenderer.roundedRectShadow(kx, ky, knob, knob, knob / 2.0f, 10.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(kx, ky, knob, knob, knob / 2.0f, knob / 2.0f, knob / 2.0f, knob / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(kx + 0.5f, ky + 0.5f, knob - 1.0f, knob - 1.0f, knob / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    /**
     * Same drawing as nvgOpacitySlider, but t comes from value within min..max with the span
     * floored at 1e-6.
     */
    private void nvgNumberSlider(Rect r, double value, double min, double max, boolean hoverOrDrag, int accent) {
        value = clamp(value, min, max);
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
        float kx = r.x + (r.w - knob) * t;
        float ky = (float) (r.y - 2);
        NvgRenderer.roundedRectShadow(kx, ky, knob, knob, knob / 2.0f, 10.0f, ColorUtil.applyOpacity(0xFF000000, 0.45f));
        NvgRenderer.roundedRectVarying(kx, ky, knob, knob, knob / 2.0f, knob / 2.0f, knob / 2.0f, knob / 2.0f, ColorUtil.applyOpacity(0xFFFFFFFF, 0.98f));
        NvgRenderer.roundedRectOutline(kx + 0.5f, ky + 0.5f, knob - 1.0f, knob - 1.0f, knob / 2.0f - 0.5f, 1.0f, ColorUtil.applyOpacity(0xFF000000, 0.18f));
    }

    /**
     * Gradient from the colour fully transparent to fully opaque, with the knob at a / 255 of w -
     * 1.
     */
    private void nvgAlphaSlider(Rect r, int argb, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int a = (argb >>> 24) & 0xFF;
        float t = a / 255.0f;
        int rgb = argb & 0x00FFFFFF;
        int c0 = rgb;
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

    /**
     * Cycles GameMode forward with wrap; prev below adds the length before the modulo, so ordinal
     * 0 goes to the last constant.
     */
    private static GameMode next(GameMode m) {
        GameMode[] values = GameMode.values();
        int idx = (m.ordinal() + 1) % values.length;
        return values[idx];
    }
    private static GameMode prev(GameMode m) {
        GameMode[] values = GameMode.values();
        int idx = (m.ordinal() - 1 + values.length) % values.length;
        return values[idx];
    }
    private static String modeLabel(GameMode m) {
        return m.displayName();
    }
    /**
     * Leftover seconds are dropped; hours appear only when non-zero, and then minutes are padded
     * to two digits. Example: 3725 s gives 1h 02m, and 125 s gives 2m.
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
     * Every hit and draw rect for one screen size, in panel coordinates without page slide or
     * scroll; callers add those themselves.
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
     * Builds the layout from scratch on every call: a 330 by 420 panel centred on the screen (x is
     * 262 when field_22789 is 854), then tabs, controls, heatmap, settings viewport and the
     * subview controls at fixed offsets from the panel corner. Because of this, the Toggle lists
     * and their lambdas are new objects on every frame and every input event.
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
        Rect tabHome = new Rect(px + 14, py + 34, tabW, tabH);
        Rect tabModules = new Rect(tabHome.x + tabW + tabGap, py + 34, 86, tabH);
        Rect tabSettings = new Rect(tabModules.x + tabModules.w + tabGap, py + 34, 80, tabH);

        int controlsY = py + 58;
        Rect mode = new Rect(px + 14, controlsY, 170, 22);
        Rect scope = new Rect(px + 190, controlsY, 126, 22);

        int contentX = px + 14;
        int contentY = controlsY + 34;

        Rect heatmap = new Rect(contentX, contentY + 18, pw - 28, 140);
        int monthBtn = 22;
        Rect monthPrev = new Rect(heatmap.x + 8, heatmap.y + 8, monthBtn, monthBtn);
        Rect monthNext = new Rect(heatmap.x + heatmap.w - 8 - monthBtn, heatmap.y + 8, monthBtn, monthBtn);
        // y centres an 8 px line in the 22 px buttons; renderHome reads only this rect's y.
        Rect monthLabel = new Rect(heatmap.x + 8 + monthBtn + 14, heatmap.y + 8 + (monthBtn - 8) / 2, 200, 10);
        Rect weekStats = new Rect(contentX, heatmap.y + heatmap.h + 8, pw - 28, 70);

        // The viewport height is what remains below contentY less 30 px: 420 - 92 - 30 = 298.
        Rect settingsViewport = new Rect(contentX, contentY + 18, pw - 28, ph - (contentY - py) - 30);
        ArrayList<Toggle> toggles = new ArrayList<>();
        int tx = contentX + 8;
        int ty = settingsViewport.y + 10;
        int sw = 34;
        int sh = 16;

        int themeY = ty + 18;
        Rect swatchA = new Rect(tx, themeY, 34, 16);
        Rect swatchB = new Rect(tx + 34 + 10, themeY, 34, 16);

        int sliderX = tx + 112;
        // Sliders start 120 px in from the viewport's left edge and end 10 px before its right
        // edge, so their width is 302 - 120 - 10 = 172.
        int sliderW = settingsViewport.w - (sliderX - settingsViewport.x) - 10;
        Rect aR = new Rect(sliderX, themeY, sliderW, 10);
        Rect aG = new Rect(sliderX, themeY + 14, sliderW, 10);
        Rect aB = new Rect(sliderX, themeY + 28, sliderW, 10);

        int themeY2 = themeY + 48;
        Rect bR = new Rect(sliderX, themeY2, sliderW, 10);
        Rect bG = new Rect(sliderX, themeY2 + 14, sliderW, 10);
        Rect bB = new Rect(sliderX, themeY2 + 28, sliderW, 10);

        // Content height runs from the viewport top to 10 px below the last slider: 10 + 18 + 48 +
        // 28 + 10 + 10 = 124.
        int contentHeight = (bB.y + bB.h + 10) - settingsViewport.y;
        int rowH = 28;
        int rowGap = 8;
        int headerH = 12;
        int headerGap = 6;
        int sectionGap = 14;
        int modulesStartY = contentY + 18;
        int playerHeaderY = modulesStartY;
        Rect hitboxRow = new Rect(contentX, playerHeaderY + headerH + headerGap, pw - 28, rowH);
        int worldHeaderY = hitboxRow.y + hitboxRow.h + sectionGap;
        int hudHeaderY = worldHeaderY + headerH + sectionGap;
        Rect statsWidgetRow = new Rect(contentX, hudHeaderY + headerH + headerGap, pw - 28, rowH);
        Rect targetHudRow = new Rect(contentX, statsWidgetRow.y + rowH + rowGap, pw - 28, rowH);
        int miscHeaderY = targetHudRow.y + targetHudRow.h + sectionGap;
        Rect autoGgRow = new Rect(contentX, miscHeaderY + headerH + headerGap, pw - 28, rowH);
        Rect backButton = new Rect(px + 14, py + 12, 22, 22);
        int moduleX = px + 16;
        int moduleY = py + 48;
        // The AutoGG switch sits 28 px above this box and is computed where it is used.
        Rect autoGgTextBox = new Rect(moduleX, moduleY + 38, pw - 32, 22);
        int mx = px + 16;
        int my = py + 52;
        ArrayList<Toggle> statsWidgetToggles = new ArrayList<>();
        // Stats widget toggles are stacked 22 px apart from py + 52, and the opacity slider sits
        // 34 px below the last one.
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

package client.mcpvp_stats.gui;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import client.mcpvp_stats.stats.StatScope;
import client.mcpvp_stats.stats.StatsManager;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {

    /** Reusable toggle: a clickable box whose state flips via callbacks. */
    private record Toggle(String label, Rect box,
                          Function<ModConfig, Boolean> get,
                          BiConsumer<ModConfig, Boolean> set) {
        boolean get(ModConfig cfg) { return get.apply(cfg); }
        /**
         * Reads the current value through the getter, then writes back its negation. Each toggle
         * therefore needs both callbacks to target the same config field.
         */
        void flip(ModConfig cfg) { set.accept(cfg, !get(cfg)); }
    }

    private final class_437 parent;
    private final StatsManager stats;
    private final ModConfigStore configStore;

    private enum Tab { HOME, MODULES, SETTINGS }

    private enum View { MAIN, AUTOGG_SETTINGS, STATS_WIDGET_SETTINGS, TARGET_HUD_SETTINGS, HITBOX_SETTINGS, ECLIPSE_MODULE_SETTINGS }

    private enum ModulesCategory { PLAYER, WORLD, HUD, MISC }

    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            // Right and bottom edges are exclusive. For example, Rect(10, 10, 34, 16) accepts x
            // from 10 to 43 and y from 10 to 25.
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }
        Rect offset(int dx, int dy) { return new Rect(x + dx, y + dy, w, h); }
    }

    private Tab tab = Tab.HOME;
    private View view = View.MAIN;

    private float tabProgress = 0;
    private int settingsScroll = 0;
    private int modulesScroll = 0;
    /**
     * Never negative: the next-month arrow stops at 0, and the previous-month arrow stops at the
     * first launch month.
     */
    private int monthOffset = 0; // 0 = current month, increments as you go back
    private boolean nvgOkLastFrame = false;
    private Integer prevMenuBlur;

    private boolean autoGgEditing = false;
    /**
     * -1 means "no cursor yet". Key and char handlers then place it at the end of the message.
     */
    private int autoGgCursor = -1;
    private ModulesCategory modulesCategory = ModulesCategory.PLAYER;

    private String eclipseSettingsModuleId;
    private int eclipseSettingsScroll;
    private boolean eclipseStringEditing;
    private StringProperty eclipseStringProperty;
    private int eclipseStringCursor = -1;

    private Property<?> eclipseDragProperty;
    private Rect eclipseDragRect;
    private int eclipseDragExtra;

    private enum DragTarget { NONE, ACCENT_A_R, ACCENT_A_G, ACCENT_A_B, ACCENT_B_R, ACCENT_B_G, ACCENT_B_B, STATS_OPACITY, TARGET_OPACITY, HITBOX_R, HITBOX_G, HITBOX_B, HITBOX_ALPHA, ECLIPSE_NUMBER, ECLIPSE_COLOR }
    private DragTarget dragTarget = DragTarget.NONE;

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

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25419() {
        restoreMenuBlur();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        restoreMenuBlur();
        super.method_25432();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only buttons 0 and 1 are handled here; any other button goes straight to the superclass.
        if (click.method_74245() != 0 && click.method_74245() != 1) return super.method_25402(click, doubled);

        double mouseX = click.comp_4798(), mouseY = click.comp_4799();
        Layout l = layout();
        ModConfig cfg = configStore.get();
        int homeOx = tabOffsetX(0, l);
        int modulesOx = tabOffsetX(1, l);
        int settingsOx = tabOffsetX(2, l);

        // Each sub-view returns true even when nothing was hit. This keeps clicks from falling
        // through to tab navigation and main-view controls hidden behind it.
        if (view == View.AUTOGG_SETTINGS) {
            // The enable switch sits 28px above the text box, so it moves whenever the box moves.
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
            if (click.method_74245() == 0 && l.autoGgTextBox.contains(mouseX, mouseY)) {
                autoGgEditing = true;
                String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
                autoGgCursor = msg.length();
                return true;
            }
            // A left click anywhere else ends editing. A right click leaves the editing state
            // unchanged.
            if (click.method_74245() == 0) {
                autoGgEditing = false;
                autoGgCursor = -1;
            }
            return true;
        }

        if (view == View.STATS_WIDGET_SETTINGS) {
            if (click.method_74245() == 0 && l.backButton.contains(mouseX, mouseY)) {
                view = View.MAIN;
                tab = Tab.MODULES;
                dragTarget = DragTarget.NONE;
                return true;
            }
            for (Toggle t : l.statsWidgetToggles) {
                if (click.method_74245() == 0 && t.box.contains(mouseX, mouseY)) {
                    t.flip(cfg);
                    configStore.save();
                    return true;
                }
            }
            // The first value is applied and saved on press, so a click without any movement still
            // takes effect. Later updates arrive through the drag handler.
            if (click.method_74245() == 0 && l.statsOpacitySlider.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.STATS_OPACITY;
                applyOpacityDrag(cfg, l.statsOpacitySlider, (int) mouseX);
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
            if (l.hitboxStyleCycle.contains(mouseX, mouseY)) {
                // Cycles through styles 0..2. Button 1 steps back by adding 2 rather than
                // subtracting 1, so the result never goes negative: 0 becomes 2 and 2 becomes 1.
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
            if (click.method_74245() == 0 && l.hitboxSliderR.contains(mouseX, mouseY)) {
                dragTarget = DragTarget.HITBOX_R;
                // The shift picks the channel inside the packed colour: 16 for red, 8 for green, 0
                // for blue. The same shifts must be used in the drag handler.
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
                // Leaving the view clears string-edit and drag state. This stops later keys or
                // drags from writing to a property of this module.
                eclipseStringEditing = false;
                eclipseStringProperty = null;
                eclipseStringCursor = -1;
                eclipseDragProperty = null;
                eclipseDragRect = null;
                eclipseDragExtra = 0;
                return true;
            }

            client.eclipse.feature.module.Module module = eclipseSettingsModule();
            // Falls back to the main Modules view when the selected module cannot be resolved.
            if (module == null) {
                view = View.MAIN;
                tab = Tab.MODULES;
                return true;
            }

            // This sub-view is hit tested without a tab offset, unlike the Modules and Settings
            // tabs.
            Rect viewport = l.settingsViewport;
            if (!viewport.contains(mouseX, mouseY)) return true;

            if (handleEclipseModuleSettingsClick(click, module, viewport, (int) mouseX, (int) mouseY)) return true;
            // A left click that hits no control ends any string editing. A right click leaves it
            // active.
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

        if (tab == Tab.HOME) {
            // Button 1 steps the mode backwards, and any other button steps it forwards.
            if (l.modeCycle.contains(mouseX, mouseY)) {
                cfg.mode = click.method_74245() == 1 ? prev(cfg.mode) : next(cfg.mode);
                configStore.save();
                return true;
            }
            if (l.scopeCycle.contains(mouseX, mouseY)) {
                // Any scope other than SESSION switches to SESSION.
                cfg.scope = cfg.scope == StatScope.SESSION ? StatScope.LIFETIME : StatScope.SESSION;
                configStore.save();
                return true;
            }
        }

        if (tab == Tab.HOME) {
            // The month arrows are shifted by the Home tab's offset, while the mode and scope
            // cycles above are tested unshifted.
            if (l.monthPrev.offset(homeOx, 0).contains(mouseX, mouseY)) {
                // Steps back only if the month one earlier than the one shown is not before the
                // first launch month. For example, with the current month March, a first month of
                // January and offset 2, the target is December, so the offset stays at 2.
                YearMonth min = firstLaunchMonth(cfg);
                YearMonth next = YearMonth.now(ZoneId.systemDefault()).minusMonths(monthOffset + 1L);
                if (!next.isBefore(min)) monthOffset++;
                return true;
            }
            if (l.monthNext.offset(homeOx, 0).contains(mouseX, mouseY)) {
                if (monthOffset > 0) monthOffset--;
                return true;
            }
        }

        if (tab == Tab.MODULES && view == View.MAIN) {
            if (handleModulesClick(click, l, cfg, modulesOx)) return true;
        }

        if (tab == Tab.SETTINGS) {
            // Color-slider drag takes precedence over toggle hit testing
            Rect viewport = l.settingsViewport.offset(settingsOx, 0);
            if (viewport.contains(mouseX, mouseY)) {
                if (tryStartColorDrag(l, cfg, (int) mouseX - settingsOx, (int) mouseY)) return true;
            }

            for (Toggle t : l.toggles) {
                // Toggle boxes are stored in content coordinates. They are shifted by the tab
                // offset and moved up by the current scroll.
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
            // The first press of 256 only ends string editing, and a second press leaves the
            // sub-view.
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

            // Editing keys act only while a string property is selected. Without one they are
            // swallowed by the return below.
            if (eclipseStringEditing && eclipseStringProperty != null) {
                String msg = eclipseStringProperty.getValue() == null ? "" : eclipseStringProperty.getValue();
                if (eclipseStringCursor < 0) eclipseStringCursor = msg.length();
                if (key == 259) {
                    // Removes the character before the cursor, so nothing happens at position 0.
                    if (!msg.isEmpty() && eclipseStringCursor > 0) {
                        msg = msg.substring(0, eclipseStringCursor - 1) + msg.substring(eclipseStringCursor);
                        eclipseStringCursor--;
                        eclipseStringProperty.setValue(msg);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                if (key == 261) {
                    // Removes the character at the cursor, so nothing happens at the end of the
                    // string.
                    if (eclipseStringCursor >= 0 && eclipseStringCursor < msg.length()) {
                        msg = msg.substring(0, eclipseStringCursor) + msg.substring(eclipseStringCursor + 1);
                        eclipseStringProperty.setValue(msg);
                        EclipseIntegration.save();
                    }
                    return true;
                }
                // The cursor is kept within 0..length.
                if (key == 263) { eclipseStringCursor = Math.max(0, eclipseStringCursor - 1); return true; }
                if (key == 262) { eclipseStringCursor = Math.min(msg.length(), eclipseStringCursor + 1); return true; }
                if (key == 257 || key == 335) {
                    eclipseStringEditing = false;
                    eclipseStringProperty = null;
                    eclipseStringCursor = -1;
                    return true;
                }
            }
            // Every key is consumed in this view, so none reach the superclass.
            return true;
        }
        if (view == View.AUTOGG_SETTINGS) {
            int key = keyInput.comp_4795();
            ModConfig cfg = configStore.get();
            String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
            // As in the module settings view, the first press ends editing and the next returns to
            // the Modules tab.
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
            // Line breaks are stripped so the value stays one line.
            add = add.replace("\n", "").replace("\r", "");
            // The value is capped at 64 characters, and input is cut to fit. For example, with 60
            // characters present, a 10-character insert keeps only its first 4.
            if (!add.isEmpty() && msg.length() < 64) {
                if (msg.length() + add.length() > 64) add = add.substring(0, 64 - msg.length());
                msg = msg.substring(0, eclipseStringCursor) + add + msg.substring(eclipseStringCursor);
                eclipseStringCursor += add.length();
                eclipseStringProperty.setValue(msg);
                EclipseIntegration.save();
            }
            return true;
        }
        // Character input is used only while the message box is being edited. Otherwise it goes to
        // the superclass.
        if (view != View.AUTOGG_SETTINGS || !autoGgEditing || !charInput.method_74227()) return super.method_25400(charInput);
        ModConfig cfg = configStore.get();
        String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
        if (autoGgCursor < 0) autoGgCursor = msg.length();
        String add = charInput.method_74226();
        add = add.replace("\n", "").replace("\r", "");
        // The auto-GG message has the same 64-character cap and truncation as module strings.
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
        // Without an active drag target the event is left to the superclass.
        if (dragTarget == DragTarget.NONE) return super.method_25403(click, deltaX, deltaY);
        Layout l = layout();
        ModConfig cfg = configStore.get();
        boolean eclipse = false;
        if (dragTarget == DragTarget.STATS_OPACITY) {
            applyOpacityDrag(cfg, l.statsOpacitySlider, (int) click.comp_4798());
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
            applyColorDrag(l, cfg, (int) click.comp_4798() - tabOffsetX(2, l), (int) click.comp_4799());
        }
        // Module properties are saved through the integration, and all other values through the
        // config store. Saving happens on every drag step.
        if (eclipse) EclipseIntegration.save();
        else configStore.save();
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing any button ends every drag, including module property drags.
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
            // Never negative, so content shorter than the viewport cannot scroll. For example,
            // 300px of content in a 200px viewport allows 0..100.
            int maxScroll = Math.max(0, l.settingsContentHeight - l.settingsViewport.h);
            // Each wheel unit scrolls 14px, clamped to the allowed range.
            settingsScroll = class_3532.method_15340(settingsScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        if (tab == Tab.MODULES && view == View.MAIN) {
            Rect viewport = l.settingsViewport.offset(tabOffsetX(1, l), 0);
            if (!viewport.contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            // The Modules tab shares the settings viewport, shifted by its own tab offset.
            int maxScroll = Math.max(0, modulesContentHeight() - viewport.h);
            modulesScroll = class_3532.method_15340(modulesScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        // The module settings view is scrolled without a tab offset, matching its click handling.
        if (view == View.ECLIPSE_MODULE_SETTINGS) {
            Rect viewport = l.settingsViewport;
            if (!viewport.contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            int maxScroll = Math.max(0, eclipseSettingsContentHeight() - viewport.h);
            eclipseSettingsScroll = class_3532.method_15340(eclipseSettingsScroll - (int) Math.round(verticalAmount * 14), 0, maxScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
}

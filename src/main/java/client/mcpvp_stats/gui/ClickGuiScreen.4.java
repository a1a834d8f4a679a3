package client.mcpvp_stats.gui;

import client.eclipse.feature.module.UnknownModuleException;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.repository.ModuleRepository;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import java.util.ArrayList;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * Lightweight in-game GUI: accent-colored panels + slider controls.
 */
public final class ClickGuiScreen extends class_437 {
    private final ModConfigStore configStore;

    private enum View {
        MAIN,
        AUTOGG_SETTINGS,
        STATS_WIDGET_SETTINGS,
        TARGET_HUD_SETTINGS,
        HITBOX_SETTINGS,
        ECLIPSE_MODULE_SETTINGS
    }

    private enum ModulesCategory {
        PLAYER,
        WORLD,
        HUD,
        MISC
    }

    private record Rect(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    private View view = View.MAIN;
    private boolean nvgOkLastFrame = false;

    /** AutoGG editor state. */
    private boolean autoGgEditing = false;
    private int autoGgCursor = -1;

    private ModulesCategory modulesCategory = ModulesCategory.PLAYER;
    private int modulesScroll = 0;
    private String eclipseSettingsModuleId = null;
    private int eclipseSettingsScroll = 0;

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

    // Category pills switch the list; on a row, left click toggles the module, right click opens its settings.
    private boolean handleModulesClick(class_11909 click, Layout l, ModConfig cfg, int xOffset) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int ox = xOffset;
        Rect viewport = l.settingsViewport.offset(ox, 0);

        int pillY = l.contentY + 12;
        int pillH = 18;
        int gap = 6;
        // Four equal pills share the width left after three gaps. For example, a 300 px viewport
        // gives (300 - 18) / 4 = 70 px each. Integer division leaves up to 3 px unused on the
        // right.
        int pillW = (viewport.w - gap * 3) / 4;
        Rect pPlayer = new Rect(viewport.x, pillY, pillW, pillH);
        Rect pWorld = new Rect(viewport.x + pillW + gap, pillY, pillW, pillH);
        Rect pHud = new Rect(viewport.x + (pillW + gap) * 2, pillY, pillW, pillH);
        Rect pMisc = new Rect(viewport.x + (pillW + gap) * 3, pillY, pillW, pillH);
        if (pPlayer.contains(mouseX, mouseY)) {
            // Scroll resets on every category change, so an offset from a longer list can't leave
            // a shorter one scrolled past its end.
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
        for (int i = 0; i < rows.size(); i++) {
            // Rows repeat every 36 px (28 px row plus 8 px gap), so rows never overlap. For
            // example, row 2 with modulesScroll 10 starts at startY + 72 - 10 = startY + 62.
            int y = startY + i * (rowH + rowGap) - modulesScroll;
            Rect row = new Rect(viewport.x, y, viewport.w, rowH);
            if (!row.contains(mouseX, mouseY)) continue;

            ModuleRow r = rows.get(i);
            if (r.eclipse) {
                ModuleRepository repo = EclipseIntegration.repo();
                // A missing repository or an unknown id still consumes the click, so nothing
                // behind the row reacts to it.
                if (repo == null) return true;
                try {
                    client.eclipse.feature.module.Module m = repo.getModule(r.id);
                    if (click.method_74245() == 0) {
                        m.toggle();
                        // Saved right after the toggle, so the new state persists even if the
                        // screen closes before another save.
                        EclipseIntegration.save();
                        return true;
                    }
                    // Other buttons move on to later rows. Rows don't overlap, so these clicks end
                    // with false.
                    if (click.method_74245() != 1) continue;
                    // Scroll resets so the settings list of a newly opened module starts at its
                    // top.
                    view = View.ECLIPSE_MODULE_SETTINGS;
                    eclipseSettingsModuleId = r.id;
                    eclipseSettingsScroll = 0;
                    return true;
                } catch (UnknownModuleException ignored) {
                    return true;
                }
            }

            if (click.method_74245() == 0) {
                switch (r.id) {
                    case "autogg" -> cfg.autoGgEnabled = !cfg.autoGgEnabled;
                    case "stats_widget" -> cfg.statsWidgetEnabled = !cfg.statsWidgetEnabled;
                    case "target_hud" -> cfg.targetHudEnabled = !cfg.targetHudEnabled;
                    case "hitbox" -> cfg.hitboxEnabled = !cfg.hitboxEnabled;
                    default -> {
                    }
                }
                // Runs even for an id the switch doesn't match, so any left click on a local row
                // saves and is consumed.
                configStore.save();
                return true;
            }
            if (click.method_74245() == 1) {
                switch (r.id) {
                    case "autogg" -> {
                        view = View.AUTOGG_SETTINGS;
                        // Editing is off and the cursor is -1 on entry, so the caret starts hidden
                        // and, once editing, sits at the message end.
                        autoGgEditing = false;
                        autoGgCursor = -1;
                    }
                    case "stats_widget" -> {
                        view = View.STATS_WIDGET_SETTINGS;
                        // Cleared on entry so a drag still held from another view can't move these
                        // sliders.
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

    private void renderAutoGgSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        if (!nvgOkLastFrame) {
            // The panel fill and its four 1 px border strips, inset one pixel, are drawn only when
            // nvgOkLastFrame is false. Header and text are drawn either way.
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
        if (!nvgOkLastFrame) {
            // When off, the toggle shows only its dark backing with no inner fill, so the accent
            // colour appears only in the on state.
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
        if (!nvgOkLastFrame) {
            int boxBg = hover ? 0x3A000000 : 0x2C000000;
            context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, boxBg);
            // Underline
            context.method_25294(box.x, box.y + box.h - 1, box.x + box.w, box.y + box.h, 0x22FFFFFF);
        }

        // A null message is treated as empty. An empty message shows a dimmed "gg" placeholder.
        String msg = cfg.autoGgMessage == null ? "" : cfg.autoGgMessage;
        String shown = msg.isEmpty() ? "gg" : msg;
        int color = msg.isEmpty() ? 0x88FFFFFF : 0xFFFFFFFF;
        context.method_51433(field_22793, shown, box.x + 8, box.y + 7, color, false);

        if (autoGgEditing) {
            // 500 ms steps alternate the caret on and off. For example, at t = 1250 ms, 1250 / 500
            // = 2, and 2 % 2 = 0, so the caret is shown.
            long blink = (System.currentTimeMillis() / 500) % 2;
            if (blink == 0) {
                // A negative autoGgCursor puts the caret after the last character. The caret is
                // measured on the real message, not the placeholder, so an empty message puts it
                // at the left text edge.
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

    private void renderStatsWidgetSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        // The same shell, back button and title pattern is shared by every module settings view.
        // Only the toggles and sliders differ.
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

    private void renderHitboxSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        Rect back = l.backButton;
        drawIconButton(context, back, "<", mouseX, mouseY);
        context.method_25303(field_22793, "Hitbox", l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        drawModuleToggles(context, cfg, l.hitboxToggles, mouseX, mouseY);

        // Cases 1 and 2 name their styles. Every other result falls to the default, so 0 reads as
        // Outline.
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
        if (!nvgOkLastFrame) {
            drawRgbSliderVanilla(context, l.hitboxSliderR, cfg.hitboxColor, 16, mouseX, mouseY);
            drawRgbSliderVanilla(context, l.hitboxSliderG, cfg.hitboxColor,  8, mouseX, mouseY);
            drawRgbSliderVanilla(context, l.hitboxSliderB, cfg.hitboxColor,  0, mouseX, mouseY);
        }
    }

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

    private record EclipseRow(EclipseRowKind kind, Property<?> property, int depth, String label, int extra, Rect row) {}

    private void renderEclipseModuleSettings(class_332 context, Layout l, ModConfig cfg, int mouseX, int mouseY) {
        renderModuleSettingsShell(context, l, mouseX, mouseY);
        drawIconButton(context, l.backButton, "<", mouseX, mouseY);

        client.eclipse.feature.module.Module module = eclipseSettingsModule();
        String title = module == null ? "Module" : module.getName();
        context.method_25303(field_22793, title, l.panel.x + 46, l.panel.y + 13, 0xFFFFFFFF);

        // The early return comes before method_44379, so the method_44379/method_44380 pair below
        // is never left half-called.
        if (module == null) {
            context.method_51439(field_22793, class_2561.method_43470("Missing module.").method_27692(class_124.field_1063),
                    l.panel.x + 16, l.panel.y + 52, 0x88FFFFFF, false);
            return;
        }

        Rect viewport = l.settingsViewport;
        ArrayList<EclipseRow> rows = eclipseRows(module, viewport, eclipseSettingsScroll);

        context.method_44379(viewport.x, viewport.y, viewport.x + viewport.w, viewport.y + viewport.h);
        for (EclipseRow r : rows) {
            // Only rows lying wholly above or wholly below the viewport are skipped. A row
            // touching or crossing an edge is still drawn.
            if (r.row.y + r.row.h < viewport.y || r.row.y > viewport.y + viewport.h) continue;
            renderEclipseRow(context, r, mouseX, mouseY);
        }
        context.method_44380();

        // Drawn after method_44380 and pinned 12 px above the viewport bottom, so it stays put
        // while the rows scroll.
        context.method_51439(field_22793, class_2561.method_43470("LMB: next / drag  RMB: previous").method_27692(class_124.field_1063),
                viewport.x + 2, viewport.y + viewport.h - 12, 0x88FFFFFF, false);
    }

}

package client.mcpvp_stats.gui;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.BooleanProperty;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.GroupProperty;
import client.eclipse.feature.module.property.impl.ModeProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.eclipse.feature.module.property.impl.StringProperty;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.eclipse.EclipseIntegration;
import java.util.ArrayList;
import java.util.Locale;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437 {
    private final ModConfigStore configStore;

    private record Rect(int x, int y, int w, int h) {
        /**
         * Half-open: the right and bottom edges are outside, so touching rects never both claim a
         * point.
         */
        boolean contains(double mx, double my) {
            return mx >= x && my >= y && mx < x + w && my < y + h;
        }

        Rect offset(int dx, int dy) {
            return new Rect(x + dx, y + dy, w, h);
        }
    }

    private boolean nvgOkLastFrame;

    private int eclipseSettingsScroll;

    private boolean eclipseStringEditing;
    private StringProperty eclipseStringProperty;
    private int eclipseStringCursor = -1;

    private Property<?> eclipseDragProperty;
    private Rect eclipseDragRect;
    private int eclipseDragExtra; // RGB shift or range component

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
     * channel shift on COLOR_CHANNEL, otherwise 0.
     */
    private record EclipseRow(
            EclipseRowKind kind,
            client.eclipse.feature.module.property.Property<?> property,
            int depth,
            String label,
            int extra,
            Rect row
    ) {}

    /**
     * When nvgOkLastFrame is set, only text, the mode pill and the caret are drawn here;
     * backgrounds, toggles, sliders and swatches are skipped.
     */
    private void renderEclipseRow(class_332 context, EclipseRow r, int mouseX, int mouseY) {
        int fg = 0xFFFFFFFF;
        int muted = 0xAAFFFFFF;
        int dim = 0x88FFFFFF;

        boolean hover = r.row.contains(mouseX, mouseY);
        if (!this.nvgOkLastFrame) {
            int bg = hover ? 0x3D000000 : 0x24000000;
            context.method_25294(r.row.x, r.row.y, r.row.x + r.row.w, r.row.y + r.row.h, bg);
        }

        int indent = r.depth * 10;
        int labelX = r.row.x + 10 + indent;
        // Centers text vertically. With a 24 px row and a 9 px font: (24 - 9) / 2 + 1 = 8.
        int cy = r.row.y + (r.row.h - this.field_22793.field_2000) / 2 + 1;

        switch (r.kind) {
            case MODULE_ENABLED -> {
                context.method_51433(this.field_22793, "Enabled", labelX, cy, fg, false);

                Rect toggle = eclipseToggleRect(r.row);
                if (!this.nvgOkLastFrame) {
                    // Uses the enabled state captured when the rows were built, not a fresh read
                    // of the module.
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
                if (!this.nvgOkLastFrame) {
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
                String v = mp.getValue() == null ? "-" : mp.getValue().name();
                Rect pill = eclipsePillRect(r.row);
                drawPill(context, pill, v, mouseX, mouseY);
            }
            case NUMBER -> {
                context.method_51433(this.field_22793, r.label, labelX, cy, fg, false);
                NumberProperty np = (NumberProperty) r.property;
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkLastFrame) {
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
                String v = formatEclipseNumber(np.getValue().doubleValue(), np.getIncrement());
                // The value text is right-aligned to the slider's right edge.
                context.method_51433(this.field_22793, v, slider.x + slider.w - this.field_22793.method_1727(v), r.row.y + 2, muted, false);
            }
            case RANGE_FIRST, RANGE_SECOND -> {
                String suffix = r.kind == EclipseRowKind.RANGE_FIRST ? " (Min)" : " (Max)";
                context.method_51433(this.field_22793, r.label + suffix, labelX, cy, fg, false);
                RangeProperty rp = (RangeProperty) r.property;
                double val = r.kind == EclipseRowKind.RANGE_FIRST ? rp.getFirst() : rp.getSecond();
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkLastFrame) {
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
                if (!this.nvgOkLastFrame) {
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
                String ch = switch (r.extra) {
                    case 24 -> "A";
                    case 16 -> "R";
                    case 8 -> "G";
                    // Also covers shift 0, the blue channel.
                    default -> "B";
                };
                context.method_51433(this.field_22793, ch, labelX, cy, dim, false);
                Rect slider = eclipseSliderRect(r.row);
                if (!this.nvgOkLastFrame) {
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

                if (!this.nvgOkLastFrame) {
                    boolean boxHover = hover;
                    int bg = boxHover ? 0x3A000000 : 0x2C000000;
                    context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, bg);
                    context.method_25294(box.x, box.y + box.h - 1, box.x + box.w, box.y + box.h, 0x22FFFFFF);
                }

                String shown = msg.isEmpty() ? "-" : msg;
                int color = msg.isEmpty() ? dim : 0xFFFFFFFF;
                context.method_51433(this.field_22793, shown, box.x + 8, box.y + 7, color, false);

                // The caret shows only on the property being edited and blinks at 500 ms on, 500
                // ms off.
                if (this.eclipseStringEditing && this.eclipseStringProperty == sp) {
                    long blink = (System.currentTimeMillis() / 500L) % 2L;
                    if (blink == 0L) {
                        // A negative cursor means the end of the text; any other value is clamped
                        // to 0..length so substring cannot throw.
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
     * Rebuilds the rows with the current scroll on every click, so hit-testing matches rendering
     * only while both use the same eclipseSettingsScroll. The first row containing the mouse wins;
     * rows never overlap because each one starts rowH + gap below the last. Any click on a row is
     * consumed (returns true), even a button that does nothing there.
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
                        bp.setValue(!bp.getValue());
                        EclipseIntegration.save();
                    }
                    return true;
                }
                case MODE -> {
                    ModeProperty<?> mp = (ModeProperty<?>) r.property;
                    // Button 1 steps backwards; every other button steps forwards, so modes cycle
                    // both ways.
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
                        // -1 marks a plain number; range rows use 0 or 1 for the component, and
                        // color rows use the channel shift.
                        this.eclipseDragExtra = -1;
                        // Applies the value at the press position right away, so a click without a
                        // drag still sets the slider, and the result is saved at once.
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
                        // The text box starts 18 px below the row top, so a click on the label
                        // area is consumed without starting edit mode.
                        if (box.contains(mouseX, mouseY)) {
                            this.eclipseStringEditing = true;
                            this.eclipseStringProperty = sp;
                            String msg = sp.getValue() == null ? "" : sp.getValue();
                            // The cursor starts at the end of the current text; a null value
                            // counts as empty.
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
     * Appends rows for props in order and returns the y just below the last row, trailing gap
     * included. Null and hidden properties get no row, and neither do types not matched below. A
     * disabled group drops its header and its whole subtree.
     */
    private int addEclipseRows(
            ArrayList<EclipseRow> out,
            Iterable<client.eclipse.feature.module.property.Property<?>> props,
            int depth,
            int x,
            int w,
            int startY,
            int rowH,
            int gap
    ) {
        int y = startY;
        for (client.eclipse.feature.module.property.Property<?> p : props) {
            if (p == null || p.isHidden()) continue;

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
                // Children go one depth deeper, which the renderer draws as a further 10 px of
                // indent.
                y = addEclipseRows(out, gp.getPropertyList(), depth + 1, x, w, y, rowH, gap);
                continue;
            }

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

            // A range becomes two rows on the same property, one for each end; the row kind picks
            // the end.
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

            // A color becomes a swatch header plus four channel rows. Their extra is the bit shift
            // of A, R, G and B in an ARGB int (24, 16, 8, 0).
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

            // String rows are double height (48 px): the label at the top, the text box from 18 px
            // down.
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
     * Must build exactly the same rows as eclipseRows (same padding, row height, gap and property
     * walk), with scroll taken as 0, or the scroll range will not match what is drawn and clicked.
     * The value passed as "extra" for the Enabled row does not affect height.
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

        // The Enabled row is added above unconditionally; the result includes 16 px of padding
        // below the last row.
        if (rows.isEmpty()) return 0;
        EclipseRow last = rows.get(rows.size() - 1);
        // include small padding below last row
        return (last.row.y + last.row.h + 16) - viewport.y;
    }

    /**
     * The right-aligned controls all sit 10 px in from the row's right edge and are vertically
     * centered. Here (24 - 16) / 2 = 4 px from the top.
     */
    private static Rect eclipseToggleRect(Rect row) {
        int w = 34;
        int h = 16;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    private static Rect eclipsePillRect(Rect row) {
        int w = 90;
        int h = 18;
        int x = row.x + row.w - 10 - w;
        int y = row.y + (row.h - h) / 2;
        return new Rect(x, y, w, h);
    }

    /**
     * Fixed 160 px width; in a 24 px row it spans y + 5 to y + 19.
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

    private static Rect eclipseTextBoxRect(Rect row) {
        int x = row.x + 2;
        int y = row.y + 18;
        return new Rect(x, y, row.w - 4, 20);
    }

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
        // A value outside [min, max] draws pinned to an end. When max == min, the 1e-6 floor
        // avoids a divide by zero and t becomes 0.
        value = clamp(value, min, max);
        float t = (float) ((value - min) / Math.max(1e-6, (max - min)));

        context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);
        // The fill spans w - 6 px, so the knob moves from x + 3 to x + w - 3. Example: w = 160, t
        // = 0.5 gives fillW = 77 and the knob at x + 80.
        int fillW = Math.round(t * (r.w - 6));
        // Keeps the accent RGB and forces alpha to 0x88.
        context.method_25294(r.x, r.y, r.x + 3 + fillW, r.y + r.h, 0x88000000 | (this.configStore.get().accentColorB & 0x00FFFFFF));
        int knobX = r.x + 3 + fillW;
        context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
    }

    private void drawAlphaSliderVanilla(class_332 context, Rect r, int argb, int mouseX, int mouseY) {
        boolean hover = r.contains(mouseX, mouseY);
        int a = (argb >>> 24) & 0xFF;
        float t = a / 255f;
        int rgb = argb & 0x00FFFFFF;

        context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);
        // One 1 px column per step, with alpha rising from 0 at the left to 255 at the last column
        // (u = i / (w - 1)).
        for (int i = 0; i < r.w; i++) {
            float u = i / (float) Math.max(1, r.w - 1);
            int alpha = class_3532.method_15340(Math.round(u * 255f), 0, 255);
            context.method_25294(r.x + i, r.y, r.x + i + 1, r.y + r.h, (alpha << 24) | rgb);
        }
        // Example: alpha 128 on a 160 px slider gives 128 / 255 * 159 ≈ 79.8, so the knob is at x
        // + 80.
        int knobX = r.x + Math.round(t * (r.w - 1));
        context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
    }

    /**
     * Whole numbers print without decimals only when both the increment and the value are whole.
     * Increment 1 and value 3.0 give "3", but increment 0.5 and value 2.0 give "2.00". Otherwise
     * the increment picks 2, 3 or 4 decimals, e.g. 0.05 gives "%.3f". Locale.ROOT keeps '.' as the
     * decimal separator.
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
     * If min > max, min wins.
     */
    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}

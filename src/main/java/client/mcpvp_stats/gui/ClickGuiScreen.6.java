package client.mcpvp_stats.gui;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.module.property.impl.ColorProperty;
import client.eclipse.feature.module.property.impl.ModeProperty;
import client.eclipse.feature.module.property.impl.NumberProperty;
import client.eclipse.feature.module.property.impl.RangeProperty;
import client.mcpvp_stats.config.ModConfig;
import client.mcpvp_stats.config.ModConfigStore;
import client.mcpvp_stats.stats.StatsManager;
import client.mcpvp_stats.ui.nvg.ColorUtil;
import client.mcpvp_stats.ui.nvg.NvgRenderer;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class ClickGuiScreen extends class_437
{
	private final StatsManager stats;
	private final ModConfigStore configStore;

	private record Rect(int x, int y, int w, int h)
	{
		/**
		 * Half-open: the right and bottom edges lie outside the rect.
		 */
		boolean contains(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
		Rect offset(int dx, int dy) { return new Rect(x + dx, y + dy, w, h); }
	}

	private int monthOffset;

	/**
	 * When false, the vanilla draw paths below render the shapes themselves.
	 */
	private boolean nvgOkLastFrame;

	// --- Eclipse Properties UI state ---
	private Property<?> eclipseDragProperty;
	private Rect eclipseDragRect;
	/**
	 * For range drags, 1 selects the second handle and any other value the first. For colour drags
	 * it is the bit shift of the channel: 24 alpha, 16 red, 8 green, 0 blue.
	 */
	private int eclipseDragExtra;

	/**
	 * get and set read and write one boolean field of ModConfig; flip inverts it in place.
	 */
	private record Toggle(String label, Rect box, Function<ModConfig, Boolean> get, BiConsumer<ModConfig, Boolean> set)
	{
		boolean get(ModConfig cfg) { return get.apply(cfg); }
		void flip(ModConfig cfg)
		{
			boolean v = get(cfg);
			set.accept(cfg, !v);
		}
	}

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

	private static void setModePrev(ModeProperty<?> prop)
	{
		if (prop == null) return;
		Object v = prop.getValue();
		if (v instanceof Enum<?> e)
		{
			Enum<?>[] values = e.getDeclaringClass().getEnumConstants();
			// Adding values.length before the modulo keeps the index non-negative, because Java's
			// % keeps the sign of a negative operand; ordinal 0 wraps to the last constant.
			int idx = (e.ordinal() - 1 + values.length) % values.length;
			((ModeProperty) prop).setValue(values[idx]);
			return;
		}
	}

	private void applyEclipseNumberDrag(int mouseX)
	{
		if (eclipseDragProperty == null || eclipseDragRect == null) return;

		if (eclipseDragProperty instanceof NumberProperty np)
		{
			double min = np.getMin();
			double max = np.getMax();
			// The increment is floored at 1e-6 so a zero or negative increment cannot divide by
			// zero when snapping.
			double inc = Math.max(1e-6, np.getIncrement());

			double t = (double) (mouseX - eclipseDragRect.x) / (double) Math.max(1, eclipseDragRect.w);
			t = clamp(t, 0.0, 1.0);

			double raw = min + t * (max - min);
			// Snapping is measured from min, so the reachable values are min, min+inc, min+2·inc…
			// For example, min 0.5, inc 0.25, raw 1.1 gives round(2.4) = 2, so 1.0. The clamp
			// afterwards catches a step rounded past max when the span is not a multiple of inc.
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

			if (eclipseDragExtra == 1) rp.setSecond(snapped);
			else rp.setFirst(snapped);
		}
	}

	private void applyEclipseColorDrag(int mouseX)
	{
		if (!(eclipseDragProperty instanceof ColorProperty cp) || eclipseDragRect == null) return;

		// A null colour is edited as opaque white.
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
			// Only the 8 bits at the shift are replaced; the other channels keep their value.
			int mask = ~(0xFF << eclipseDragExtra);
			argb = (argb & mask) | (v << eclipseDragExtra);
		}
		cp.setValue(argb);
	}


	private void renderModuleSettingsShell(class_332 context, Layout l, int mouseX, int mouseY)
	{
		// vanilla fallback when NanoVG did not render last frame
		if (!nvgOkLastFrame)
		{
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0xFF0B0D10);
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + 2, 0x22FFFFFF);
			context.method_25294(l.panel.x + 1, l.panel.y + l.panel.h - 2, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
			context.method_25294(l.panel.x + 1, l.panel.y + 1, l.panel.x + 2, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
			context.method_25294(l.panel.x + l.panel.w - 2, l.panel.y + 1, l.panel.x + l.panel.w - 1, l.panel.y + l.panel.h - 1, 0x22FFFFFF);
		}
	}

	private void drawModuleToggles(class_332 context, ModConfig cfg, ArrayList<Toggle> toggles, int mouseX, int mouseY)
	{
		for (Toggle t : toggles)
		{
			Rect box = t.box;
			boolean on = t.get(cfg);
			context.method_51433(field_22793, t.label(), box.x + box.w + 10, box.y + 3, 0xFFFFFFFF, false);

			if (!nvgOkLastFrame)
			{
				int track = on ? cfg.accentColorB : 0xFF505050;
				context.method_25294(box.x, box.y, box.x + box.w, box.y + box.h, 0x66000000);
				if (on) context.method_25294(box.x + 2, box.y + 2, box.x + box.w - 2, box.y + box.h - 2, track);
			}
		}
	}

	private void drawOpacitySlider(class_332 context, Rect slider, float value, int accent, int mouseX, int mouseY)
	{
		// Clamped to the same 0.15..1.0 range the opacity drag handlers produce.
		value = class_3532.method_15363(value, 0.15f, 1.0f);

		boolean hover = slider.contains(mouseX, mouseY);
		if (!nvgOkLastFrame)
		{
			int bg = hover ? 0x36000000 : 0x26000000;
			context.method_25294(slider.x, slider.y, slider.x + slider.w, slider.y + slider.h, bg);

			// The track is slider.w - 10 wide. For example, value 0.575 maps to 0.5 of the track,
			// so 50px on a 110px slider.
			int fillW = Math.round((slider.w - 10) * ((value - 0.15f) / 0.85f));
			fillW = class_3532.method_15340(fillW, 0, slider.w - 10);
			context.method_25294(slider.x, slider.y, slider.x + 6 + fillW, slider.y + slider.h, 0xCC000000 | (accent & 0x00FFFFFF));

			int knobX = slider.x + 5 + fillW;
			context.method_25294(knobX, slider.y - 2, knobX + 5, slider.y + slider.h + 2, 0xCCFFFFFF);
		}

		// Right-aligned against the width of "100%", so the label starts at the same x for every
		// value.
		context.method_51433(field_22793, String.format(Locale.ROOT, "%.0f%%", value * 100), slider.x + slider.w - 8 - field_22793.method_1727("100%"), slider.y - 12, 0xAAFFFFFF, false);
	}

	private void drawRgbSliderVanilla(class_332 context, Rect r, int argb, int shift, int mouseX, int mouseY)
	{
		boolean hover = r.contains(mouseX, mouseY);
		int channel = (argb >> shift) & 0xFF;
		float t = channel / 255.0f;

		int base = argb & 0x00FFFFFF;
		// c0 is the colour with this channel at 0 and c1 with it at 255, both forced opaque, so
		// the gradient shows the full range the slider covers.
		int c0 = 0xFF000000 | (base & ~(0xFF << shift));
		int c1 = 0xFF000000 | (base | (0xFF << shift));

		int a = 0xFF;

		context.method_25294(r.x, r.y, r.x + r.w, r.y + r.h, hover ? 0x22000000 : 0x16000000);

		for (int i = 0; i < r.w; i++)
		{
			float u = (float) i / (float) Math.max(1, r.w - 1);
			int col = ColorUtil.mix(c0, c1, u);
			context.method_25294(r.x + i, r.y, r.x + i + 1, r.y + r.h, (a << 24) | (col & 0x00FFFFFF));
		}

		// Uses w - 1 to match the gradient, whose last column is u = 1.
		int knobX = r.x + Math.round(t * (r.w - 1));
		context.method_25294(knobX - 1, r.y - 2, knobX + 2, r.y + r.h + 2, 0xCCFFFFFF);
	}

	private static void applyOpacityDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		// The usable track excludes 5px at each end. The result is 0.15 + t·0.85, so opacity never
		// drops below 0.15.
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.statsWidgetOpacity = 0.15f + t * 0.85f;
	}

	private static void applyTargetOpacityDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.targetHudOpacity = 0.15f + t * 0.85f;
	}

	private static void applyHitboxAlphaDrag(ModConfig cfg, Rect slider, int mouseX)
	{
		float t = (float) (mouseX - (slider.x + 5)) / (float) (slider.w - 10);
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		cfg.hitboxAlpha = 0.15f + t * 0.85f;
	}

	private static void applyHitboxRgbDrag(ModConfig cfg, Rect slider, int shift, int mouseX)
	{
		// Unlike the opacity sliders, the RGB drag maps over the full width with no end margins.
		float t = (float) (mouseX - slider.x) / (float) slider.w;
		t = class_3532.method_15363(t, 0.0f, 1.0f);
		int v = class_3532.method_15340(Math.round(t * 255.0f), 0, 255);
		int mask = ~(0xFF << shift);
		cfg.hitboxColor = (cfg.hitboxColor & mask) | (v << shift);
	}

	/**
	 * offset is the number of blank cells before day 1 in the first row.
	 */
	private record HeatmapGeom(int offset, int rows, int cell, int gap, int startX, int startY) {}

	private HeatmapGeom heatmapGeom(Rect heatmap, YearMonth month)
	{
		// Inset 10px on each side, 40px at the top and 12px at the bottom.
		heatmap = new Rect(heatmap.x + 10, heatmap.y + 40, heatmap.w - 20, heatmap.h - 52);
		LocalDate first = month.atDay(1);
		// Weeks start on Monday: a month starting Monday has offset 0, one starting Sunday has
		// offset 6.
		int offset = first.getDayOfWeek().getValue() - 1;
		int daysInMonth = month.lengthOfMonth();
		// For example, offset 6 with 31 days gives ceil(37/7) = 6 rows.
		int rows = Math.max(1, (int) Math.ceil((offset + daysInMonth) / 7.0));

		int gap = 3;
		int cellW = (heatmap.w - gap * 6) / 7;
		int cellH = (heatmap.h - gap * (rows - 1)) / rows;
		// Cells are sized from the width first and shrink to the height-based size only when the
		// grid would overflow. Both sizes are floored at 8, so a very short area can still
		// overflow.
		int cell = Math.max(8, cellW);
		int gridH = rows * cell + (rows - 1) * gap;
		if (gridH > heatmap.h) cell = Math.max(8, cellH);

		int gridW = 7 * cell + 6 * gap;
		gridH = rows * cell + (rows - 1) * gap;

		int startX = heatmap.x + (heatmap.w - gridW) / 2;
		int startY = heatmap.y + (heatmap.h - gridH) / 2;
		return new HeatmapGeom(offset, rows, cell, gap, startX, startY);
	}

	private LocalDate renderHeatmapVanilla(class_332 context, Layout l, ModConfig cfg, int xOffset, int alpha, int accent, int mouseX, int mouseY)
	{
		YearMonth month = currentMonth();
		Rect heatmap = l.heatmap.offset(xOffset, 0);
		HeatmapGeom g = heatmapGeom(heatmap, month);

		// max starts at 1 so the division below never hits zero, even for a month with no
		// playtime.
		long max = 1L;
		for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1))
		{
			max = Math.max(max, stats.playtimeSecondsForDate(d));
		}

		LocalDate hovered = null;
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
			// Here alpha is 0..255 and goes into the top byte; days without playtime show as faint
			// white at 10% of it.
			if (s <= 0) color = (int) (0.10f * alpha) << 24 | 0xFFFFFF;
			else
			{
				double norm = (double) s / (double) max;
				// Opacity runs linearly from 0.25 up to 0.90 at the month's maximum. A day with
				// half the maximum gets 0.575.
				float op = (float) (0.25 + norm * 0.65);
				color = (int) (Math.min(1.0f, op) * alpha) << 24 | (accent & 0x00FFFFFF);
			}

			context.method_25294(x, y, x + g.cell, y + g.cell, color);
			// Cells do not overlap, so at most one date matches the mouse.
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
		// Fewer losses is good, so a zero or negative loss delta is green, while wins need zero or
		// more.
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

	private void drawStatCard(class_332 context, int x, int y, int w, int h, String title, int value, int delta, boolean positiveIsBad, int alpha, int accent)
	{
		if (!nvgOkLastFrame)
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
		// A zero delta is grey whatever positiveIsBad says.
		if (delta == 0) dBase = 0xFFAAAAAA;
		else if (positiveIsBad) dBase = (delta > 0) ? 0xFFFF5C5C : 0xFF3DDC84;
		else dBase = (delta > 0) ? 0xFF3DDC84 : 0xFFFF5C5C;
		int dColor = (alpha << 24) | (dBase & 0xFFFFFF);
		context.method_51433(field_22793, d, x + w - 8 - field_22793.method_1727(d), y + h - 12, dColor, false);
	}

	private YearMonth currentMonth()
	{
		ModConfig cfg = configStore.get();
		YearMonth now = YearMonth.now(ZoneId.systemDefault());
		YearMonth min = firstLaunchMonth(cfg);
		YearMonth view = now.minusMonths(monthOffset);
		if (view.isBefore(min))
		{
			// Views older than the first-launch month are pinned to it, and monthOffset is
			// rewritten so repeated back presses do not pile up past the limit.
			monthOffset = (int) ChronoUnit.MONTHS.between(min, now);
			view = min;
		}
		return view;
	}

	private static YearMonth firstLaunchMonth(ModConfig cfg)
	{
		try
		{
			if (cfg.firstLaunchIsoDate != null && !cfg.firstLaunchIsoDate.isBlank())
			{
				// Expects an ISO yyyy-MM-dd date. A blank, null or unparsable value falls back to
				// the current month, which then becomes the earliest viewable month.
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
				color = ColorUtil.applyOpacity(0xFFFFFFFF, 0.10f);
			}
			else
			{
				double norm = (double) s / (double) max;
				float op = (float) (0.25 + norm * 0.65);
				color = ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), op);
			}

			NvgRenderer.roundedRectVarying(x, y, g.cell, g.cell, 3, 3, 3, 3, color);
		}
	}

	private void nvgWeeklyCards(Rect ws, float alpha, int accent)
	{
		int cardGap = 8;
		// Four cards in a 2×2 grid with an 8px gap between them.
		int cardW = (ws.w - cardGap) / 2;
		int cardH = (ws.h - cardGap) / 2;

		// In the NanoVG path alpha is a 0..1 fraction, unlike the 0..255 int used by the vanilla
		// path.
		float a = class_3532.method_15363(alpha, 0.0f, 1.0f);
		int cardBg = ColorUtil.applyOpacity(0xFFFFFFFF, 0.06f * a);

		nvgPanelFill(new Rect(ws.x, ws.y, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x + cardW + cardGap, ws.y, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x, ws.y + cardH + cardGap, cardW, cardH), 10, cardBg);
		nvgPanelFill(new Rect(ws.x + cardW + cardGap, ws.y + cardH + cardGap, cardW, cardH), 10, cardBg);

		int sheen = ColorUtil.applyOpacity(0xFF000000 | (accent & 0x00FFFFFF), 0.10f * a);
		// The accent sheen is a 2px strip across the top of the top-left card only, rounded on its
		// top corners.
		NvgRenderer.roundedRectVarying(ws.x + 1, ws.y + 1, cardW - 2, 2, 9, 9, 0, 0, sheen);
	}

	private void nvgRgbSliders(Layout l, ModConfig cfg, int xOffset, int yOffset, int accent, int mouseX, int mouseY)
	{
		// Shifts 16, 8 and 0 select the red, green and blue bytes of the ARGB value.
		nvgRgbSlider(l.sliderAR.offset(xOffset, yOffset), cfg.accentColorA, 16, mouseX, mouseY);
		nvgRgbSlider(l.sliderAG.offset(xOffset, yOffset), cfg.accentColorA, 8, mouseX, mouseY);
		nvgRgbSlider(l.sliderAB.offset(xOffset, yOffset), cfg.accentColorA, 0, mouseX, mouseY);

		nvgRgbSlider(l.sliderBR.offset(xOffset, yOffset), cfg.accentColorB, 16, mouseX, mouseY);
		nvgRgbSlider(l.sliderBG.offset(xOffset, yOffset), cfg.accentColorB, 8, mouseX, mouseY);
		nvgRgbSlider(l.sliderBB.offset(xOffset, yOffset), cfg.accentColorB, 0, mouseX, mouseY);
	}
}

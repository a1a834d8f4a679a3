/*
 * Maps each GameMode to a newly built class_1799 made from one class_1802 constant, so every call
 * returns a separate object.
 */
package client.mcpvp_stats.util;

import client.mcpvp_stats.stats.GameMode;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

public final class GameModeVisuals {
	private GameModeVisuals() {
	}

	public static class_1799 icon(GameMode mode) {
		// With no default branch, this switch expression must cover every GameMode, so adding a
		// mode fails compilation until it gets a case.
		return switch (mode) {
			case NETHERITE_OP -> new class_1799(class_1802.field_22027);
			case SWORD -> new class_1799(class_1802.field_8802);
			case AXE -> new class_1799(class_1802.field_8556);
			case POT -> new class_1799(class_1802.field_8436);
			case SMP -> new class_1799(class_1802.field_8255);
			case VANILLA -> new class_1799(class_1802.field_8301);
			case UHC -> new class_1799(class_1802.field_8463);
			case MACE -> new class_1799(class_1802.field_49814);
		};
	}
}

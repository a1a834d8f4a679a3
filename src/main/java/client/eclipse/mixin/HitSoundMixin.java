/*
 * Hooks the start of class_636.method_2918, which receives the attacking player and the target
 * entity, and does two separate things on each attack. If the target is a LocalFakePlayerEntity,
 * it first runs a local hit simulation. That simulation checks for a shield, estimates damage from
 * a weapon table with cooldown, sharpness, crit, armor and protection, then sets health, knockback
 * and a sound. After that, if the "hit_sounds" module exists and is enabled, it plays the
 * configured sound to the local player, rate-limited through eclipse$lastHitTime. Module settings
 * are read by property id through the shared helpers at the end.
 */
package client.eclipse.mixin;

import client.eclipse.client.EclipseMainClient;
import client.eclipse.feature.module.Module;
import client.eclipse.feature.module.property.Property;
import client.eclipse.feature.runtime.LocalFakePlayerEntity;

import java.util.Locale;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_636;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
public abstract class HitSoundMixin {

	/**
	 * Milliseconds of the last played hit sound, kept per mixed-in instance. It starts at 0, so
	 * the first hit always passes the 100 ms check.
	 */
	@Unique
	private long eclipse$lastHitTime = 0;

	@Inject(method = "method_2918", at = @At("HEAD"))
	private void eclipse$onAttackEntity(class_1657 player, class_1297 target, CallbackInfo ci) {
		// Throwable is caught, so nothing in this hook can throw into the attack method.
		try {

			// The simulation runs before the hit_sounds lookup, so it happens even when that
			// module is missing or disabled.
			if (target instanceof LocalFakePlayerEntity fakeTarget) {
				eclipse$simulateFakePlayerHit(player, fakeTarget);
			}

			Module hitSounds = EclipseMainClient.getInstance()
					.getModuleRepository()
					.getModule("hit_sounds");

			if (hitSounds == null || !hitSounds.isEnabled()) return;

			class_310 mc = class_310.method_1551();
			if (mc.field_1724 == null) return;

			long now = System.currentTimeMillis();
			// At most one sound per 100 ms; hits inside the window neither play nor move the
			// timer, and neither do hits the filters below drop.
			if (now - this.eclipse$lastHitTime < 100) return;

			// only_players defaults to true, so with no such property any target that is not a
			// class_1657 stays silent.
			boolean onlyPlayers = eclipse$getBoolean(hitSounds, "only_players", true);
			if (onlyPlayers && !(target instanceof class_1657)) return;

			boolean selfHits = eclipse$getBoolean(hitSounds, "self_hits", false);
			if (!selfHits && target == mc.field_1724) return;

			// Only class_1309 targets get this check; a target for which method_29504 or
			// method_7325 is true plays nothing.
			if (target instanceof class_1309 living) {
				if (living.method_29504() || living.method_7325()) return;
			}

			float volume = (float) eclipse$getNumber(hitSounds, "volume", 0.9);
			// A random offset in [-0.05, 0.05) is added, so the default pitch of 1.0 lands between
			// 0.95 and 1.05.
			float pitch = (float) eclipse$getNumber(hitSounds, "pitch", 1.0) + (float) (Math.random() * 0.1 - 0.05);

			class_3414 sound = eclipse$getHitSound(hitSounds);
			// The timer moves only here, after every filter has passed, just before the sound
			// plays.
			this.eclipse$lastHitTime = now;
			mc.field_1724.method_5783(sound, volume, pitch);
		} catch (Throwable ignored) {
		}
	}

	@Unique
	private static class_3414 eclipse$getHitSound(Module module) {
		// Reads the enum constant's name, so a missing or non-enum "sound" property gives
		// "CLASSIC".
		String sound = eclipse$getEnumName(module, "sound", "CLASSIC");

		return switch (sound) {
			// field_15015 needs comp_349() to yield a class_3414, while the other constants are
			// used directly.
			case "CLICK" -> class_3417.field_15015.comp_349();
			case "BELL" -> class_3417.field_17265;
			case "POP" -> class_3417.field_15219;
			// "CLASSIC" and any unrecognised name both end up here.
			default -> class_3417.field_14627;
		};
	}

	@Unique
	private static String eclipse$getEnumName(Module module, String propertyId, String fallback) {
		Object value = eclipse$getPropertyValue(module, propertyId);
		// A value that is not an Enum, including null from a missing property, yields the
		// fallback.
		if (value instanceof Enum<?> enumValue) return enumValue.name();
		return fallback;
	}

	@Unique
	private static void eclipse$simulateFakePlayerHit(class_1657 attacker, LocalFakePlayerEntity fakeTarget) {
		try {
			class_1799 weapon = attacker.method_6047();
			// Shield state, hand and stack are computed up front; shieldHand may be null, and
			// shieldStack is then class_1799.field_8037.
			boolean shielding = eclipse$isFakePlayerShielding(attacker, fakeTarget);
			class_1268 shieldHand = eclipse$getShieldHand(fakeTarget);
			class_1799 shieldStack = eclipse$getShieldStack(fakeTarget, shieldHand);
			class_1282 damageSource = attacker.method_48923().method_48802(attacker);
			class_310 mc = class_310.method_1551();

			if (shielding) {
				// Only a class_1743 weapon gets through a shielding fake player; any other weapon
				// takes the sound-only path below.
				if (weapon.method_7909() instanceof class_1743) {
					fakeTarget.method_6075();
					fakeTarget.method_6021();
					if (!shieldStack.method_7960()) {
						// The shield stack gets a cooldown of 100 through method_7357, which also
						// makes eclipse$isFakePlayerShielding return false for it until the
						// cooldown ends.
						fakeTarget.method_7357().method_62835(shieldStack, 100);
					}

					fakeTarget.field_6235 = 10;
					fakeTarget.field_6254 = 10;

					if (shieldHand != null) {
						fakeTarget.method_6104(shieldHand);
					}

					fakeTarget.method_5643(damageSource);
					fakeTarget.method_5879(attacker.method_36454());

					if (mc.field_1724 != null) {
						mc.field_1724.method_5783(class_3417.field_15239.comp_349(), 0.8F, 1.0F);
					}
					// Returns before any health change, so an axe hit on a raised shield deals no
					// simulated damage.
					return;
				}

				// A blocked non-axe hit changes nothing on the fake player; only this sound plays.
				if (mc.field_1724 != null) {
					mc.field_1724.method_5783(class_3417.field_15150.comp_349(), 0.8F, 1.0F);
				}
				return;
			}

			float baseDamage = eclipse$getEstimatedAttackDamage(attacker, weapon, fakeTarget);
			// The fake_player "knockback" setting (default 0.4) plus the enchantment bonus; for
			// example, 0.4 + level 2 × 0.5 = 1.4.
			float knockback = (float) eclipse$getNumber(eclipse$getModule("fake_player"), "knockback", 0.4D)
					+ eclipse$getKnockbackBonus(attacker, weapon);

			fakeTarget.method_6015(attacker);
			fakeTarget.method_5643(damageSource);
			fakeTarget.method_5879(attacker.method_36454());
			fakeTarget.field_6235 = 10;
			fakeTarget.field_6254 = 10;
			// Health is clamped so this path never brings it to zero: 5 health and 7 damage give
			// max(0, -2) = 0, which becomes 0.1.
			float newHealth = Math.max(0.0F, fakeTarget.method_6032() - baseDamage);
			if (newHealth <= 0.0F) {
				newHealth = 0.1F;
			}

			fakeTarget.field_6213 = 0;
			fakeTarget.method_6033(newHealth);

			double deltaX = fakeTarget.method_23317() - attacker.method_23317();
			double deltaZ = fakeTarget.method_23321() - attacker.method_23321();
			double horizontal = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
			// Knockback is skipped when it is not positive or when the two are horizontally
			// stacked, where the direction would be almost zero.
			if (knockback > 0.0F && horizontal > 0.0001D) {
				// Strength is scaled by 0.65 (1.4 becomes 0.91), and the direction passed is
				// attacker minus target on X and Z.
				fakeTarget.method_6005(
						Math.max(0.0F, knockback * 0.65F),
						attacker.method_23317() - fakeTarget.method_23317(),
						attacker.method_23321() - fakeTarget.method_23321()
				);
				fakeTarget.method_5750(fakeTarget.method_18798());
			}

			if (mc.field_1724 != null) {
				mc.field_1724.method_5783(class_3417.field_15115, 0.8F, 1.0F);
			}
		} catch (Throwable ignored) {
		}
	}

	@Unique
	private static boolean eclipse$isFakePlayerShielding(class_1657 attacker, LocalFakePlayerEntity fakeTarget) {
		Module fakePlayer = eclipse$getModule("fake_player");
		// Without an enabled fake_player module with auto_shield, shielding needs method_6039, a
		// class_1819 active item and that item not cooling down.
		if (fakePlayer == null || !fakePlayer.isEnabled() || !eclipse$getBoolean(fakePlayer, "auto_shield", false)) {
			class_1799 activeItem = fakeTarget.method_6030();
			return fakeTarget.method_6039()
					&& activeItem.method_7909() instanceof class_1819
					&& !fakeTarget.method_7357().method_7904(activeItem);
		}

		// The range is compared squared against method_5858, so the default 4.5 allows up to
		// 20.25.
		double shieldRange = eclipse$getNumber(fakePlayer, "shield_range", 4.5D);
		class_1268 shieldHand = eclipse$getShieldHand(fakeTarget);
		class_1799 shieldStack = eclipse$getShieldStack(fakeTarget, shieldHand);

		// && binds tighter than ||, so the inner group holds when method_6039 is true or all three
		// of method_6115, the matching hand and a class_1819 active item hold.
		return shieldHand != null
				&& !shieldStack.method_7960()
				&& !fakeTarget.method_7357().method_7904(shieldStack)
				&& (fakeTarget.method_6039()
				|| fakeTarget.method_6115()
				&& fakeTarget.method_6058() == shieldHand
				&& fakeTarget.method_6030().method_7909() instanceof class_1819)
				&& attacker.method_5858(fakeTarget) <= shieldRange * shieldRange
				&& attacker.method_6057(fakeTarget);
	}

	@Unique
	private static class_1268 eclipse$getShieldHand(LocalFakePlayerEntity fakeTarget) {
		// The method_6079 stack is checked first, so when both hands hold a class_1819, field_5810
		// is returned.
		if (fakeTarget.method_6079().method_7909() instanceof class_1819) {
			return class_1268.field_5810;
		}

		if (fakeTarget.method_6047().method_7909() instanceof class_1819) {
			return class_1268.field_5808;
		}

		return null;
	}

	@Unique
	private static class_1799 eclipse$getShieldStack(LocalFakePlayerEntity fakeTarget, class_1268 shieldHand) {
		if (shieldHand == class_1268.field_5810) {
			return fakeTarget.method_6079();
		}

		if (shieldHand == class_1268.field_5808) {
			return fakeTarget.method_6047();
		}

		// Returns class_1799.field_8037 rather than null, so callers can call method_7960 on the
		// result without a null check.
		return class_1799.field_8037;
	}

	@Unique
	private static float eclipse$getEstimatedAttackDamage(class_1657 attacker, class_1799 weapon, LocalFakePlayerEntity fakeTarget) {
		float cooldown = attacker.method_7261(0.5F);
		float base = eclipse$getWeaponBaseDamage(weapon);
		try {
			// An attribute value above 1.0 replaces the weapon table value; at or below 1.0, or on
			// failure, the table value stays.
			double attributeDamage = attacker.method_45325(class_5134.field_23721);
			if (attributeDamage > 1.0D) {
				base = (float) attributeDamage;
			}
		} catch (Throwable ignored) {
		}

		base += eclipse$getAttackEnchantmentBonus(attacker, weapon);
		// Cooldown scales damage quadratically from 20% to 100%: with base 7, c = 1 gives 7.0 and
		// c = 0.5 gives 7 × 0.4 = 2.8.
		float scaled = base * (0.2F + cooldown * cooldown * 0.8F);
		// The 1.5× crit applies only above 0.9 cooldown and when eclipse$isCriticalState holds.
		if (cooldown > 0.9F && eclipse$isCriticalState(attacker)) {
			scaled *= 1.5F;
		}

		// The final value is floored at 0.5, so every unblocked hit removes at least some health.
		return Math.max(0.5F, eclipse$applyArmorAndProtectionReduction(attacker, fakeTarget, scaled));
	}

	@Unique
	private static float eclipse$getAttackEnchantmentBonus(class_1657 attacker, class_1799 weapon) {
		class_6880<class_1887> sharpness = eclipse$getEnchantmentEntry(attacker, class_1893.field_9118);
		if (sharpness == null) {
			return 0.0F;
		}

		int level = class_1890.method_8225(sharpness, weapon);
		// Level 1 adds 1.0 and level 5 adds 3.0; level 0 or below adds nothing.
		return level <= 0 ? 0.0F : 0.5F * level + 0.5F;
	}

	@Unique
	private static float eclipse$applyArmorAndProtectionReduction(class_1657 attacker, LocalFakePlayerEntity fakeTarget, float damage) {
		float armor = fakeTarget.method_6096();
		float toughness = 0.0F;
		try {
			toughness = (float) fakeTarget.method_45325(class_5134.field_23725);
		} catch (Throwable ignored) {
		}

		// Example with armor 20, toughness 8 and damage 10: 10 / (2 + 2) = 2.5; max(4, 17.5) =
		// 17.5; 17.5 / 25 = 0.7. The reduced damage is then 3.0.
		float armorReduction = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F))) / 25.0F;
		float reduced = damage * (1.0F - armorReduction);

		class_6880<class_1887> protection = eclipse$getEnchantmentEntry(attacker, class_1893.field_9111);
		if (protection != null) {
			int protectionLevel = class_1890.method_8203(protection, fakeTarget);
			// Each protection level removes 4%, capped at 80% from level 20. Level 16 leaves 1 −
			// 0.64 = 0.36 of the damage.
			reduced *= 1.0F - Math.min(0.8F, protectionLevel * 0.04F);
		}

		return Math.max(0.0F, reduced);
	}

	@Unique
	private static float eclipse$getWeaponBaseDamage(class_1799 stack) {
		if (stack == null || stack.method_7960()) {
			return 1.0F;
		}

		// Only the id path is compared, with no namespace, so matches are by names such as
		// "iron_sword".
		String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
		return switch (path) {
			case "wooden_sword", "golden_sword" -> 4.0F;
			case "stone_sword" -> 5.0F;
			case "iron_sword" -> 6.0F;
			case "diamond_sword" -> 7.0F;
			case "netherite_sword" -> 8.0F;
			case "wooden_axe", "golden_axe" -> 7.0F;
			case "stone_axe", "iron_axe", "diamond_axe" -> 9.0F;
			case "netherite_axe" -> 10.0F;
			// Any other item, like an empty stack, counts as 1.0 damage.
			default -> 1.0F;
		};
	}

	@Unique
	private static float eclipse$getKnockbackBonus(class_1657 attacker, class_1799 weapon) {
		class_6880<class_1887> knockback = eclipse$getEnchantmentEntry(attacker, class_1893.field_9121);
		if (knockback == null) {
			return 0.0F;
		}

		// Each knockback level adds 0.5; level 0 adds nothing.
		return class_1890.method_8225(knockback, weapon) * 0.5F;
	}

	@Unique
	private static class_6880<class_1887> eclipse$getEnchantmentEntry(class_1657 attacker, class_5321<class_1887> key) {
		try {
			// Resolves the key through the attacker's registries; an absent entry or any exception
			// gives null, which callers treat as a bonus of 0.
			return attacker.method_73183()
					.method_30349()
					.method_30530(class_7924.field_41265)
					.method_10223(key.method_29177())
					.orElse(null);
		} catch (Throwable ignored) {
			return null;
		}
	}

	@Unique
	private static boolean eclipse$isCriticalState(class_1657 attacker) {
		// Every listed condition must hold; for example, any positive field_6017 while not
		// method_24828 qualifies.
		return !attacker.method_24828()
				&& attacker.field_6017 > 0.0F
				&& !attacker.method_5799()
				&& !attacker.method_5771()
				&& !attacker.method_6101()
				&& !attacker.method_5765();
	}

	@Unique
	private static Module eclipse$getModule(String moduleId) {
		try {
			// Returns null on any failure, which the callers handle as "module absent".
			return EclipseMainClient.getInstance().getModuleRepository().getModule(moduleId);
		} catch (Throwable ignored) {
			return null;
		}
	}

	@Unique
	private static boolean eclipse$getBoolean(Module module, String propertyId, boolean fallback) {
		Object value = eclipse$getPropertyValue(module, propertyId);
		// Only a boxed Boolean counts; any other type or a missing property gives the fallback.
		return value instanceof Boolean b ? b : fallback;
	}

	@Unique
	private static double eclipse$getNumber(Module module, String propertyId, double fallback) {
		Object value = eclipse$getPropertyValue(module, propertyId);
		// Any Number type is accepted, so an Integer 2 becomes 2.0.
		return value instanceof Number n ? n.doubleValue() : fallback;
	}

	// Property ids are compared ignoring case, underscores and spaces.
	@Unique
	private static Object eclipse$getPropertyValue(Module module, String propertyId) {
		// "only_players" thus also matches "OnlyPlayers" or "only players". The first matching
		// property wins, and null is returned when none matches.
		String target = propertyId.toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
		for (Property<?> property : module.getPropertyList()) {
			String pid = property.getId().toLowerCase(Locale.ROOT).replace("_", "").replace(" ", "");
			if (pid.equals(target)) {
				return property.getValue();
			}
		}
		return null;
	}
}

/*
 * Guesses the current game mode from the local player's inventory and worn armor. One pass over
 * the inventory tallies selected items into Counts, and the four armor slots are checked for full
 * diamond or netherite sets. The mode rules are then tested in a fixed order, and the first match
 * wins. The result is null when no rule matches or there is no player.
 */
package client.mcpvp_stats.stats;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;

public final class ModeDetector {
    /**
     * Tallies for one detection. Weapons, elytra, shields, buckets and splash potions add one per
     * occupied slot, while the other items add the stack's method_7947 value, so quantities such
     * as 64 apples count fully.
     */
    private static final class Counts {
        int diamondSword;
        int diamondAxe;
        int netheriteSword;
        int netheriteAxe;

        int bow;
        int crossbow;
        int mace;
        int elytra;
        int shield;

        int splashPotions;
        int goldenApples;
        int totems;
        int enderPearls;
        int windCharges;

        int obsidian;
        int glowstone;
        int endCrystals;
        int respawnAnchors;

        int waterBucket;
        int lavaBucket;
        int cobweb;
        int planks;
    }

    private ModeDetector() {
    }

    public static GameMode detect(class_310 client) {
        class_1657 player = client.field_1724;
        if (player == null) return null;

        class_1661 inv = player.method_31548();
        Counts c = new Counts();

        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack == null || stack.method_7960()) continue;
            class_1792 item = stack.method_7909();

            if (item == class_1802.field_8802) {
                c.diamondSword += 1;
            } else if (item == class_1802.field_8556) {
                c.diamondAxe += 1;
            } else if (item == class_1802.field_22022) {
                c.netheriteSword += 1;
            } else if (item == class_1802.field_22025) {
                c.netheriteAxe += 1;
            } else if (item == class_1802.field_8102) {
                c.bow += 1;
            } else if (item == class_1802.field_8399) {
                c.crossbow += 1;
            } else if (item == class_1802.field_49814) {
                c.mace += 1;
            } else if (item == class_1802.field_8833) {
                c.elytra += 1;
            } else if (item == class_1802.field_8255) {
                c.shield += 1;
            } else if (item == class_1802.field_8463) {
                c.goldenApples += stack.method_7947();
            } else if (item == class_1802.field_8288) {
                c.totems += stack.method_7947();
            } else if (item == class_1802.field_8634) {
                c.enderPearls += stack.method_7947();
            } else if (item == class_1802.field_8281) {
                c.obsidian += stack.method_7947();
            } else if (item == class_1802.field_8801) {
                c.glowstone += stack.method_7947();
            } else if (item == class_1802.field_8301) {
                c.endCrystals += stack.method_7947();
            } else if (item == class_1802.field_23141) {
                c.respawnAnchors += stack.method_7947();
            } else if (item == class_1802.field_8705) {
                c.waterBucket += 1;
            } else if (item == class_1802.field_8187) {
                c.lavaBucket += 1;
            } else if (item == class_1802.field_8786) {
                c.cobweb += stack.method_7947();
            } else if (item == class_1802.field_8118
                || item == class_1802.field_8113
                || item == class_1802.field_8191
                || item == class_1802.field_8842
                || item == class_1802.field_8651
                || item == class_1802.field_8404
                || item == class_1802.field_37507
                || item == class_1802.field_42687
                || item == class_1802.field_40213
                || item == class_1802.field_22031
                || item == class_1802.field_22032) {
                c.planks += stack.method_7947();
            } else if (item == class_1802.field_49098) {
                c.windCharges += stack.method_7947();
            } else if (item == class_1802.field_8436) {
                // Any splash potion is counted here.
                c.splashPotions += 1;
            }
        }

        // Computed once, because several rules reuse both flags.
        boolean hasFullDiamondArmor = hasFullArmor(player, ArmorKind.DIAMOND);
        boolean hasFullNetheriteArmor = hasFullArmor(player, ArmorKind.NETHERITE);

        // Crystal/anchor materials mean VANILLA.
        if (c.endCrystals > 0 || c.respawnAnchors > 0 || (c.obsidian > 0 && c.glowstone > 0)) {
            // Tested first, so crystal or anchor gear overrides every other kit, even a full
            // netherite one.
            return GameMode.VANILLA;
        }

        // Netherite OP: netherite armor + sword + totem + golden apples + splash potions.
        if (hasFullNetheriteArmor && c.netheriteSword >= 1 && c.totems >= 1 && c.goldenApples >= 32 && c.splashPotions >= 6) {
            // Tested before SMP, so a kit with full netherite, two netherite swords, an axe, a
            // totem, 64 apples, a pearl and six splash potions reports NETHERITE_OP.
            return GameMode.NETHERITE_OP;
        }
        // SMP: netherite gear + enderpearl + large golden apple stack.
        if (hasFullNetheriteArmor && c.netheriteSword >= 2 && c.goldenApples >= 64 && c.enderPearls >= 1 && c.netheriteAxe >= 1) {
            // SMP needs no totem or potions, only the higher sword and apple counts.
            return GameMode.SMP;
        }

        // Mace: mace + elytra + wind charges (or shield).
        if (c.mace >= 1 && c.elytra >= 1 && (c.windCharges >= 1 || c.shield >= 1)) {
            return GameMode.MACE;
        }

        // UHC: diamond kit + buckets + cobweb + planks.
        if (hasFullDiamondArmor && c.diamondSword >= 1 && c.diamondAxe >= 1 && c.waterBucket >= 1 && c.lavaBucket >= 1 && c.cobweb >= 1 && c.planks >= 1) {
            // UHC precedes Axe, so a diamond kit with buckets, cobweb and planks that also carries
            // a bow and crossbow reports UHC.
            return GameMode.UHC;
        }

        // Axe: diamond kit + both ranged weapons.
        if (hasFullDiamondArmor && c.diamondSword >= 1 && c.diamondAxe >= 1 && c.bow >= 1 && c.crossbow >= 1) {
            return GameMode.AXE;
        }

        // Pot: diamond-ish + splash pots, no totem, no full netherite.
        if ((hasFullDiamondArmor || c.diamondSword >= 1) && c.splashPotions >= 6 && c.totems == 0 && !hasFullNetheriteArmor) {
            // Tested before Sword, so full diamond with a diamond sword, six splash potions and no
            // totem reports POT. A diamond sword also passes this check without armor.
            return GameMode.POT;
        }

        // Sword: diamond weapon + armor, no axe, no bow/crossbow.
        if (hasFullDiamondArmor && c.diamondSword >= 1 && c.diamondAxe == 0 && c.bow == 0 && c.crossbow == 0) {
            // Reached only when no earlier rule matched; the zero-count clauses keep axe and
            // ranged kits out.
            return GameMode.SWORD;
        }

        // Unrecognised kits give the same null as a missing player.
        return null;
    }

    private enum ArmorKind {
        DIAMOND,
        NETHERITE
    }

    /**
     * All four worn slots must hold that kind's piece for their own slot; a diamond helmet with a
     * netherite chest fails both kinds.
     */
    private static boolean hasFullArmor(class_1657 player, ArmorKind kind) {
        class_1799 head = player.method_6118(class_1304.field_6169);
        class_1799 chest = player.method_6118(class_1304.field_6174);
        class_1799 legs = player.method_6118(class_1304.field_6172);
        class_1799 feet = player.method_6118(class_1304.field_6166);
        return isArmorKind(head.method_7909(), kind, class_1304.field_6169)
                && isArmorKind(chest.method_7909(), kind, class_1304.field_6174)
                && isArmorKind(legs.method_7909(), kind, class_1304.field_6172)
                && isArmorKind(feet.method_7909(), kind, class_1304.field_6166);
    }

    /**
     * Each kind maps a slot to exactly one item; any slot other than the four armor slots falls to
     * default and gives false.
     */
    private static boolean isArmorKind(class_1792 item, ArmorKind kind, class_1304 slot) {
        return switch (kind) {
            case DIAMOND -> switch (slot) {
                case field_6169 -> item == class_1802.field_8805;
                case field_6174 -> item == class_1802.field_8058;
                case field_6172 -> item == class_1802.field_8348;
                case field_6166 -> item == class_1802.field_8285;
                default -> false;
            };
            case NETHERITE -> switch (slot) {
                case field_6169 -> item == class_1802.field_22027;
                case field_6174 -> item == class_1802.field_22028;
                case field_6172 -> item == class_1802.field_22029;
                case field_6166 -> item == class_1802.field_22030;
                default -> false;
            };
        };
    }
}

/* Stand-in for the host's class_1802 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1802 {
    /**
     * Except for the axes, the shield and the crossbow, every item here is a plain item, while the
     * game gives items such as the bow, mace, ender pearl, wind charge, splash potion, buckets,
     * end crystal and block items their own classes, so instanceof checks on those fail in this
     * stub.
     */
    public static final class_1792 field_8162 = new class_1792("air");
    public static final class_1792 field_22022 = new class_1792("netherite_sword");
    public static final class_1792 field_22025 = new class_1743("netherite_axe");
    public static final class_1792 field_22027 = new class_1792("netherite_helmet");
    public static final class_1792 field_22028 = new class_1792("netherite_chestplate");
    public static final class_1792 field_22029 = new class_1792("netherite_leggings");
    public static final class_1792 field_22030 = new class_1792("netherite_boots");
    public static final class_1792 field_22031 = new class_1792("crimson_planks");
    public static final class_1792 field_22032 = new class_1792("warped_planks");
    public static final class_1792 field_23141 = new class_1792("respawn_anchor");
    public static final class_1792 field_37507 = new class_1792("mangrove_planks");
    public static final class_1792 field_40213 = new class_1792("bamboo_planks");
    public static final class_1792 field_42687 = new class_1792("cherry_planks");
    public static final class_1792 field_49098 = new class_1792("wind_charge");
    public static final class_1792 field_49814 = new class_1792("mace");
    public static final class_1792 field_8058 = new class_1792("diamond_chestplate");
    public static final class_1792 field_8102 = new class_1792("bow");
    public static final class_1792 field_8113 = new class_1792("spruce_planks");
    public static final class_1792 field_8118 = new class_1792("oak_planks");
    public static final class_1792 field_8187 = new class_1792("lava_bucket");
    public static final class_1792 field_8191 = new class_1792("birch_planks");
    public static final class_1792 field_8255 = new class_1819("shield");
    public static final class_1792 field_8281 = new class_1792("obsidian");
    public static final class_1792 field_8285 = new class_1792("diamond_boots");
    public static final class_1792 field_8288 = new class_1792("totem_of_undying");
    public static final class_1792 field_8301 = new class_1792("end_crystal");
    public static final class_1792 field_8348 = new class_1792("diamond_leggings");
    public static final class_1792 field_8399 = new class_1764("crossbow");
    public static final class_1792 field_8404 = new class_1792("dark_oak_planks");
    public static final class_1792 field_8436 = new class_1792("splash_potion");
    public static final class_1792 field_8463 = new class_1792("golden_apple");
    public static final class_1792 field_8556 = new class_1743("diamond_axe");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
    public static final class_1792 field_8651 = new class_1792("acacia_planks");
    public static final class_1792 field_8705 = new class_1792("water_bucket");
    public static final class_1792 field_8786 = new class_1792("cobweb");
    public static final class_1792 field_8801 = new class_1792("glowstone");
    public static final class_1792 field_8802 = new class_1792("diamond_sword");
    public static final class_1792 field_8805 = new class_1792("diamond_helmet");
    public static final class_1792 field_8833 = new class_1792("elytra");
    public static final class_1792 field_8842 = new class_1792("jungle_planks");

    /** Stand-in: the item of that name; a name not listed above makes a plain item of that name. */
    public static class_1792 byName(String name) {
        class_1792 item = class_1792.BY_NAME.get(name);
        return item != null ? item : name.endsWith("_axe") ? new class_1743(name) : new class_1792(name);
    }
}

/* Stand-in for the host's class_1802 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_1802 {
    public static class_1792 field_22022;
    public static class_1792 field_22025;
    public static class_1792 field_22027;
    public static class_1792 field_22028;
    public static class_1792 field_22029;
    public static class_1792 field_22030;
    public static class_1792 field_22031;
    public static class_1792 field_22032;
    public static class_1792 field_23141;
    public static class_1792 field_37507;
    public static class_1792 field_40213;
    public static class_1792 field_42687;
    public static class_1792 field_49098;
    public static class_1792 field_49814;
    public static class_1792 field_8058;
    public static class_1792 field_8102;
    public static class_1792 field_8113;
    public static class_1792 field_8118;
    public static class_1792 field_8187;
    public static class_1792 field_8191;
    public static class_1792 field_8255;
    public static class_1792 field_8281;
    public static class_1792 field_8285;
    public static class_1792 field_8288;
    public static class_1792 field_8301;
    public static class_1792 field_8348;
    public static class_1792 field_8399;
    public static class_1792 field_8404;
    public static class_1792 field_8436;
    public static class_1792 field_8463;
    public static class_1792 field_8556;
    public static class_1792 field_8634;
    public static class_1792 field_8651;
    public static class_1792 field_8705;
    public static class_1792 field_8786;
    public static class_1792 field_8801;
    public static class_1792 field_8802;
    public static class_1792 field_8805;
    public static class_1792 field_8833;
    public static class_1792 field_8842;
}

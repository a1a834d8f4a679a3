/* Stand-in for the host's class_3532 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3532 {
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float method_15355(float value) { return (float) Math.sqrt(value); }
    /**
     * Exact, unlike the host's MathHelper, whose sin and cos read a precomputed sine table.
     */
    public static float method_15362(float value) { return (float) Math.cos(value); }
    public static float method_15374(float value) { return (float) Math.sin(value); }
    public static int method_15386(float value) { return (int) Math.ceil(value); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static int method_48781(float delta, int start, int end) { return start + (int) Math.floor(delta * (end - start)); }
}

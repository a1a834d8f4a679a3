/* Stand-in for the host's class_3532 (not the real class): only the members this mod uses. */
package net.minecraft;

public class class_3532 {
    public static int method_15340(int value, int min, int max) { return 0; }
    public static double method_15350(double value, double min, double max) { return 0; }
    public static float method_15363(float value, float min, float max) { return 0; }
    public static float method_15355(float value) { return 0; }
    public static float method_15362(float value) { return 0; }
    public static float method_15374(float value) { return 0; }
    public static int method_15386(float value) { return 0; }
    public static float method_16439(float delta, float start, float end) { return 0; }
    public static int method_48781(float delta, int start, int end) { return 0; }
}

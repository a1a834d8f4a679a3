package client.mcpvp_stats.ui.nvg;

/**
 * ARGB helpers used by the NanoVG UI layer.
 */
public final class ColorUtil {
    private ColorUtil() {}

    /** Returns {@code [r, g, b, a]} from an {@code 0xAARRGGBB} int. */
    public static int[] argbToRgba(int argb) {
        int a = (argb >>> 24) & 0xff;
        int r = (argb >>> 16) & 0xff;
        int g = (argb >>> 8) & 0xff;
        int b = argb & 0xff;
        return new int[] { r, g, b, a };
    }

    /** Packs {@code r,g,b,a} (each 0..255) into {@code 0xAARRGGBB}. */
    public static int rgbaToArgb(int r, int g, int b, int a) {
        return ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
    }

    /** Replaces the alpha channel with {@code opacityFactor} (0..1) of full opacity. */
    public static int applyOpacity(int argb, float opacityFactor) {
        // The factor is clamped so the alpha stays within 0..255; 0.5 gives 127 by truncation.
        opacityFactor = Math.min(1f, Math.max(0f, opacityFactor));
        int[] rgba = argbToRgba(argb);
        return rgbaToArgb(rgba[0], rgba[1], rgba[2], (int) (opacityFactor * 255f));
    }

    /** Replaces the alpha channel with {@code alpha} (0..255). */
    public static int withAlpha(int argb, int alpha) {
        alpha = Math.min(255, Math.max(0, alpha));
        // Clamped alpha shifted into the top byte replaces the old alpha, keeping RGB unchanged.
        return (argb & 0x00FFFFFF) | (alpha << 24);
    }

    /** Multiplies the existing alpha by {@code factor} (0..1). */
    public static int multiplyAlpha(int argb, float factor) {
        factor = Math.min(1f, Math.max(0f, factor));
        int a = (argb >>> 24) & 0xff;
        // Unlike applyOpacity this scales the current alpha and rounds, e.g. alpha 200 at 0.5
        // gives 100.
        return withAlpha(argb, Math.round(a * factor));
    }

    /** Linear interpolation between two ARGB colors. */
    public static int mix(int argbA, int argbB, float t) {
        // t is clamped to 0..1 so the result never leaves the range between the two colors; each
        // channel is rounded separately.
        t = Math.min(1f, Math.max(0f, t));
        int[] a = argbToRgba(argbA);
        int[] b = argbToRgba(argbB);
        int r = Math.round(a[0] + (b[0] - a[0]) * t);
        int g = Math.round(a[1] + (b[1] - a[1]) * t);
        int bl = Math.round(a[2] + (b[2] - a[2]) * t);
        int al = Math.round(a[3] + (b[3] - a[3]) * t);
        return rgbaToArgb(r, g, bl, al);
    }

    /** Returns {@code argb} brightened by mixing toward white at the given fraction. */
    public static int lighten(int argb, float amount) {
        return mix(argb, 0xFFFFFFFF, amount);
    }

    /** Returns {@code argb} darkened by mixing toward black at the given fraction. */
    public static int darken(int argb, float amount) {
        return mix(argb, 0xFF000000, amount);
    }
}

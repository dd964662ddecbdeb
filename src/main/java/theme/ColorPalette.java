package theme;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

/**
 * The tonal palette the widget's colours come from. The seed is the wallpaper's main colour as
 * WallpaperColorListener records it: it gives the hue and chroma. Each tone table holds a hue shift
 * in degrees, a chroma factor, then the lightness of shades 0 (lightest) to 12 (darkest).
 */
public class ColorPalette {

    /**
     * An opaque ARGB colour used when no wallpaper colour has been recorded.
     */
    public static final int DEFAULT_SEED = 0xFF4285F4;

    /**
     * 13 values, one for each shade 0 to 12.
     */
    private static final float[] LIGHTNESS = {0.99f, 0.95f, 0.90f, 0.80f, 0.70f, 0.60f, 0.50f, 0.40f, 0.30f, 0.20f, 0.12f, 0.07f, 0f};

    public float hue;
    public float chroma;
    /**
     * The tables don't depend on the seed, so they are built before the constructor reads it.
     */
    public float[] neutral1 = table(0, 0.06f);
    public float[] neutral2 = table(0, 0.12f);
    public float[] accent1 = table(0, 1f);
    public float[] accent2 = table(0, 0.35f);
    public float[] accent3 = table(60, 0.7f);

    public ColorPalette(Context context) {
        int seed = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE)
                .getInt("option.wallpaper.color", DEFAULT_SEED);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(seed, hsl);
        hue = hsl[0];
        // HSL saturation, from 0 to 1, serves as the chroma.
        chroma = hsl[1];
    }

    private static float[] table(float hueShift, float chromaFactor) {
        // Layout: [0] hue shift, [1] chroma factor, [2..14] lightness, 15 entries in all; valid
        // shade indexes are 0 to 12.
        float[] tones = new float[LIGHTNESS.length + 2];
        tones[0] = hueShift;
        tones[1] = chromaFactor;
        System.arraycopy(LIGHTNESS, 0, tones, 2, LIGHTNESS.length);
        return tones;
    }

    /**
     * A neutral shade keeps the seed's hue, whatever shift the table holds.
     */
    public static int neutralShade(float hue, float chroma, float[] tones, int index) {
        // The chroma is clamped to 1. With a seed chroma of 0.8, neutral2 gives 0.8 * 0.12 =
        // 0.096.
        return ColorUtils.HSLToColor(new float[]{hue, Math.min(1f, chroma * tones[1]), tones[2 + index]});
    }

    public static int accentShade(float hue, float chroma, float[] tones, int index) {
        // The hue wraps at 360: 330 + 60 gives 390 % 360 = 30.
        return ColorUtils.HSLToColor(new float[]{(hue + tones[0]) % 360f, Math.min(1f, chroma * tones[1]), tones[2 + index]});
    }
}

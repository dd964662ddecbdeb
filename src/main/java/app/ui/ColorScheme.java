/*
 * Computes the four default icon colors that ColorResolver uses below Android S. When
 * option.colors.enabled is true, which is also its value when unset, the colors are accent shades
 * from a ColorPalette, with the dark or light set chosen by option.dark. Otherwise they are copied
 * from a preview ColorResolver's resolveColor defaults.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import theme.ColorPalette;

public class ColorScheme {

    public ColorPalette palette;
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;

    /**
     * The customisation preferences are read on each construction, so a new scheme reflects the
     * current dark and enabled settings.
     */
    public ColorScheme(Context context) {

        palette = new ColorPalette(context);

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
        boolean isEnabled = preferences.getBoolean("option.colors.enabled", true);

        if (isEnabled) {

            boolean isDark = preferences.getBoolean("option.dark", false);

            // Dark: primary accent3 shade 3, secondary accent1 shade 5, tertiary accent1 shade 1,
            // quaternary accent1 shade 3.
            if (isDark) {

                // The background shade is computed but not kept here
                ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 10);

                primary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);
                secondary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 5);
                tertiary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                quaternary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);

            } else {

                // The background shade is computed but not kept here
                ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 1);

                // Light uses higher shade numbers, e.g. primary accent3 shade 7 against 3 in dark
                // mode; these differ from resolveColor's palette choices, which apply only when
                // palette colors are off.
                primary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 7);
                secondary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 8);
                tertiary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 7);
                quaternary = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 9);

            }

        } else {

            // The defaults that turning palette colors off stores; the custom colors would lead
            // back here, as this scheme is only built when one of them is missing.
            ColorResolver colorResolver = new ColorResolver(context, true);

            primary = colorResolver.resolveColor("option.colors.primary");
            secondary = colorResolver.resolveColor("option.colors.secondary");
            tertiary = colorResolver.resolveColor("option.colors.tertiary");
            quaternary = colorResolver.resolveColor("option.colors.quaternary");
            colorResolver.resolveColor("option.colors.background");

        }

    }
}

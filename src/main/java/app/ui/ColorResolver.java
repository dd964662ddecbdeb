/*
 * Resolves the widget's primary, secondary, tertiary, quaternary and background colors from either
 * the user's stored custom values or a default source. Each getter takes the default path when
 * AppSettings.useDefaultColors() is set or bypassCustom is true. The default is a theme attribute
 * on Android S and above, or a fixed black or gray when previewing, and below S a ColorScheme or
 * ColorPalette shade. A missing custom value reads as -999, which makes the getter call itself
 * again with bypassCustom true. resolveColor gives the shade that ColorScheme and getBackground
 * fall back to when palette colors are off.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import rk.android.app.searchbarwidget.R;
import theme.ColorPalette;
import settings.AppSettings;

public class ColorResolver {

    /**
     * Used for theme attribute lookups, for building ColorScheme and ColorPalette, and for reading
     * the customisation preferences directly.
     */
    public Context context;
    /**
     * Its sharedPreferences holds the custom colors under the option.colors.* keys, and
     * useDefaultColors() chooses between custom and default.
     */
    public AppSettings preferences;
    /**
     * Only consulted on Android S and above on the default path, where true swaps the theme
     * attribute for a fixed color: black for the four icon colors, gray for the background.
     */
    public boolean preview;

    /**
     * getBackground builds a resolver with preview true internally, and so does ColorScheme when
     * palette colors are disabled.
     */
    public ColorResolver(Context context, boolean preview) {
        this.context = context;
        preferences = new AppSettings(context);
        this.preview = preview;
    }

    /**
     * Returns the primary color; bypassCustom true skips the stored custom value and goes straight
     * to the default source. Example: with custom colors on and no primary stored, getInt returns
     * -999, so the method returns getPrimary(true), which on Android S outside preview is the
     * icon_primary attribute color.
     */
    public int getPrimary(boolean bypassCustom) {

        // -999 marks "no color yet"; it is also the getInt default, so a stored custom value of
        // exactly -999 is treated as missing.
        int color = -999;

        // The default path is used both when the user chose default colors and on the retry after
        // a missing custom value.
        if (preferences.useDefaultColors() || bypassCustom) {

            // If S and Above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // If previewing use preview colors else material you
                if (preview) {
                    color = Color.BLACK;
                } else {
                    // The attribute is looked up through PackageUtils.getAttrColor with this
                    // resolver's context.
                    color = PackageUtils.getAttrColor(context, R.attr.icon_primary);
                }
            } else {

                // Below S the default comes from a freshly built ColorScheme, which reads the
                // palette and the dark-mode preference on every call.
                ColorScheme colorScheme = new ColorScheme(context);
                color = colorScheme.primary;

            }

        } else {
            // Custom path: the value the user saved, or -999 when the key was never written.
            color = preferences.sharedPreferences.getInt("option.colors.primary", -999);
        }

        // The retry passes true so the default path is taken and the custom value is not read
        // again.
        if (color == -999) {
            return getPrimary(true);
        } else {
            return color;
        }

    }

    /**
     * Same structure as getPrimary, using icon_secondary, ColorScheme.secondary and the
     * option.colors.secondary key.
     */
    public int getSecondary(boolean bypassCustom) {

        int color = -999;

        if (preferences.useDefaultColors() || bypassCustom) {

            // If S and Above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // If previewing use preview colors else material you
                if (preview) {
                    color = Color.BLACK;
                } else {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_secondary);
                }
            } else {

                ColorScheme colorScheme = new ColorScheme(context);
                color = colorScheme.secondary;

            }

        } else {
            color = preferences.sharedPreferences.getInt("option.colors.secondary", -999);
        }

        if (color == -999) {
            return getSecondary(true);
        } else {
            return color;
        }

    }

    /**
     * Same structure as getPrimary, using icon_tertiary, ColorScheme.tertiary and the
     * option.colors.tertiary key.
     */
    public int getTertiary(boolean bypassCustom) {

        int color = -999;

        if (preferences.useDefaultColors() || bypassCustom) {

            // If S and Above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // If previewing use preview colors else material you
                if (preview) {
                    color = Color.BLACK;
                } else {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_tertiary);
                }
            } else {


                ColorScheme colorScheme = new ColorScheme(context);
                color = colorScheme.tertiary;

            }

        } else {
            color = preferences.sharedPreferences.getInt("option.colors.tertiary", -999);
        }

        if (color == -999) {
            return getTertiary(true);
        } else {
            return color;
        }

    }


    /**
     * Same structure as getPrimary, using icon_quaternary, ColorScheme.quaternary and the
     * option.colors.quaternary key.
     */
    public int getQuaternary(boolean bypassCustom) {

        int color = -999;

        if (preferences.useDefaultColors() || bypassCustom) {

            // If S and Above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // If previewing use preview colors else material you
                if (preview) {
                    color = Color.BLACK;
                } else {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_quaternary);
                }
            } else {

                ColorScheme colorScheme = new ColorScheme(context);
                color = colorScheme.quaternary;

            }

        } else {
            color = preferences.sharedPreferences.getInt("option.colors.quaternary", -999);
        }

        if (color == -999) {
            return getQuaternary(true);
        } else {
            return color;
        }

    }



    /**
     * Returns the background color with the same custom/default choice and -999 retry as the other
     * getters, but below S it builds the shade itself instead of using ColorScheme.
     */
    public int getBackground(boolean bypassCustom) {

        int color = -999;

        // The custom background is read only when default colors are off and no bypass was asked
        // for; the else branch is the default path.
        if (!preferences.useDefaultColors() && !bypassCustom) {
            color = preferences.sharedPreferences.getInt("option.colors.background", -999);
        } else {

            // If S and Above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // If previewing use preview colors else material you
                if (preview) {
                    color = Color.GRAY;
                } else {
                    color = PackageUtils.getAttrColor(context, R.attr.search_background);
                }

            } else {

                ColorPalette palette = new ColorPalette(context);

                // This local shadows the AppSettings field for the rest of the branch and reads
                // the customisation file directly; option.colors.enabled counts as true when
                // unset.
                SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                boolean isEnabled = preferences.getBoolean("option.colors.enabled", true);

                // With palette colors off, the palette shade is skipped in favour of the preview
                // resolver's default.
                if (isEnabled) {

                    boolean isDark = preferences.getBoolean("option.dark", false);

                    if (isDark) {

                        // Dark mode takes neutral1 shade 10 and light mode neutral1 shade 1 as the
                        // background.
                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 10);

                    } else {

                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 1);

                    }

                } else {

                    // With palette colors disabled, a preview resolver supplies the default
                    // background.
                    ColorResolver colorResolver = new ColorResolver(context, true);

                    colorResolver.getPrimary(false);
                    colorResolver.getSecondary(false);
                    colorResolver.getTertiary(false);
                    colorResolver.getQuaternary(false);

                    // The default that turning palette colors off stores; the custom background
                    // is missing here, so reading it again would loop.
                    color = colorResolver.resolveColor("option.colors.background");

                }

            }

        }

        if (color == -999) {
            return getBackground(true);
        } else {
            return color;
        }

    }


    /**
     * Maps an option.colors.* key to its default shade without reading stored custom colors or the
     * preview flag. On S and above it returns the matching theme attribute; below S it reads the
     * palette and option.dark and picks one shade: in dark mode background neutral2 10, primary
     * accent1 3, secondary accent2 5, tertiary accent3 1, quaternary accent3 3; in light mode
     * background accent1 1, primary accent1 6, secondary neutral1 8, tertiary neutral1 7,
     * quaternary neutral1 9.
     */
    public int resolveColor(String colorName) {

        int color = -999;

        // Keys are matched exactly; any unknown key falls through to the default case and yields
        // the background shade.
        switch (colorName) {
            case "option.colors.primary": {

                // If S and Above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_primary);
                } else {

                    // Below S each case builds a new ColorPalette from the context; its hue and
                    // chroma are passed to every shade call.
                    ColorPalette palette = new ColorPalette(context);

                    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                    // option.dark counts as false when it was never stored, so the light-mode
                    // shades are used.
                    boolean isDark = preferences.getBoolean("option.dark", false);

                    // Every shade is evaluated; only this option's shade is kept
                    if (isDark) {

                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral2, 10);
                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 5);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);

                    } else {

                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 6);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 8);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 7);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 9);

                    }

                }

                break;
            }

            case "option.colors.secondary": {

                // If S and Above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_secondary);
                } else {

                    ColorPalette palette = new ColorPalette(context);

                    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                    boolean isDark = preferences.getBoolean("option.dark", false);

                    if (isDark) {

                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral2, 10);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 5);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);

                    } else {

                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 6);
                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 8);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 7);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 9);

                    }

                }

                break;
            }

            case "option.colors.tertiary": {

                // If S and Above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_tertiary);
                } else {

                    ColorPalette palette = new ColorPalette(context);

                    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                    boolean isDark = preferences.getBoolean("option.dark", false);

                    if (isDark) {

                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral2, 10);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 5);
                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);

                    } else {

                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 6);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 8);
                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 7);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 9);

                    }

                }

                break;
            }

            case "option.colors.quaternary": {

                // If S and Above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    color = PackageUtils.getAttrColor(context, R.attr.icon_quaternary);
                } else {

                    ColorPalette palette = new ColorPalette(context);

                    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                    boolean isDark = preferences.getBoolean("option.dark", false);

                    if (isDark) {

                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral2, 10);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 5);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 1);
                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);

                    } else {

                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 6);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 8);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 7);
                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 9);

                    }

                }

                break;
            }
            case "option.colors.background":
            default: {

                // If S and Above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    color = PackageUtils.getAttrColor(context, R.attr.search_background);
                } else {

                    ColorPalette palette = new ColorPalette(context);

                    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                    boolean isDark = preferences.getBoolean("option.dark", false);

                    if (isDark) {

                        // Example: with option.dark true and key option.colors.background, the
                        // result is neutral2 shade 10, unlike getBackground's own dark shade of
                        // neutral1 shade 10.
                        color = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral2, 10);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 5);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);

                    } else {

                        color = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                        ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 6);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 8);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 7);
                        ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 9);

                    }

                }

                break;
            }
        }

        // Every branch of the switch assigns color, so the initial -999 is returned only if the
        // chosen shade or attribute is itself -999.
        return color;

    }

}

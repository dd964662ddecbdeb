/*
 * Fixed data for the widget's looks: three background drawables and fourteen colour presets,
 * PRESET_0 to PRESET_13. Each preset is a five-entry array of "#RRGGBB" strings in the form
 * Color.parseColor reads, with the background colour last, at index 4.
 */
package icons;

import rk.android.app.searchbarwidget.R;

/**
 * The widget's preset backgrounds and the colour presets. Each preset lists its primary,
 * secondary, tertiary, quaternary and background colours, in the order of preset_titles.
 */
public class IconResources {

    /**
     * Read by index, so the order here makes 0, 1 and 2 pill, rounded and square; reordering
     * changes which drawable an index picks.
     */
    public static final int[] backgrounds = {R.drawable.back_pill, R.drawable.back_rounded, R.drawable.back_square};

    public static final String[] PRESET_0 = {"#4285F4", "#EA4335", "#FBBC05", "#34A853", "#FFFFFF"};
    public static final String[] PRESET_1 = {"#8AB4F8", "#F28B82", "#FDD663", "#81C995", "#202124"};
    public static final String[] PRESET_2 = {"#B71C1C", "#E53935", "#EF9A9A", "#FFCDD2", "#FFEBEE"};
    public static final String[] PRESET_3 = {"#E65100", "#FB8C00", "#FFCC80", "#FFE0B2", "#FFF3E0"};
    public static final String[] PRESET_4 = {"#F57F17", "#FDD835", "#FFF59D", "#FFF9C4", "#FFFDE7"};
    public static final String[] PRESET_5 = {"#1B5E20", "#43A047", "#A5D6A7", "#C8E6C9", "#E8F5E9"};
    public static final String[] PRESET_6 = {"#004D40", "#00897B", "#80CBC4", "#B2DFDB", "#E0F2F1"};
    public static final String[] PRESET_7 = {"#0D47A1", "#1E88E5", "#90CAF9", "#BBDEFB", "#E3F2FD"};
    public static final String[] PRESET_8 = {"#1A237E", "#3949AB", "#9FA8DA", "#C5CAE9", "#E8EAF6"};
    public static final String[] PRESET_9 = {"#4A148C", "#8E24AA", "#CE93D8", "#E1BEE7", "#F3E5F5"};
    public static final String[] PRESET_10 = {"#880E4F", "#D81B60", "#F48FB1", "#F8BBD0", "#FCE4EC"};
    public static final String[] PRESET_11 = {"#3E2723", "#6D4C41", "#BCAAA4", "#D7CCC8", "#EFEBE9"};
    public static final String[] PRESET_12 = {"#212121", "#616161", "#BDBDBD", "#E0E0E0", "#F5F5F5"};
    /**
     * Runs from white to black, so unlike the other presets its background entry is the darkest
     * colour.
     */
    public static final String[] PRESET_13 = {"#FFFFFF", "#E0E0E0", "#9E9E9E", "#616161", "#000000"};
}

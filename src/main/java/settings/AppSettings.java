package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the PREFERENCES_CUSTOMISATIONS file that every screen, the widget and
 * the services read.
 */
public class AppSettings {

    public SharedPreferences sharedPreferences;

    public AppSettings(Context context) {
        // ColorPalette and the tests open this file by the same name, so a rename must reach them
        // too.
        sharedPreferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
    }

    /**
     * Palette (or, from Android 12, system) colours instead of the user's own; on by default.
     */
    public boolean useDefaultColors() {
        return sharedPreferences.getBoolean("option.colors.enabled", true);
    }

    /**
     * The colour rows can't be edited while the default colours are in use.
     */
    public boolean colorsLocked() {
        return useDefaultColors();
    }

    /**
     * With default colours from Android 12 on, the widget takes the system's colours.
     */
    public boolean isNewWidgetStyle() {
        return useDefaultColors();
    }

    public boolean usesPresetBackground() {
        // The flag is stored as "custom back", so its default false means the preset background.
        return !sharedPreferences.getBoolean("option.custom.back", false);
    }

    /**
     * The custom background picture as Base64 text, or null when none was chosen.
     */
    public String getCustomSource() {
        return sharedPreferences.getString("option.custom.src", null);
    }

    public int getBackgroundIndex() {
        return sharedPreferences.getInt("option.background", 0);
    }

    /**
     * Any engine but Google (0) opens its own app from the engine icon.
     */
    public boolean isCustomSearchEngine() {
        return getSearchEngineIndex() != 0;
    }

    public int getSearchEngineIndex() {
        return sharedPreferences.getInt("option.search", 0);
    }

    /**
     * Background opacity in percent.
     */
    public int getWidgetAlpha() {
        // 100 means fully opaque; the range isn't enforced here.
        return sharedPreferences.getInt("option.background.alpha", 100);
    }

    /**
     * The dot-matrix icons, which only the Google engine has.
     */
    public boolean isDotMatrix() {
        // The stored flag survives a change of engine and takes effect again on return to Google.
        return getSearchEngineIndex() == 0 && sharedPreferences.getBoolean("option.dot.matrix", false);
    }

    /**
     * The shortcut of each option slot; -1 hides the slot.
     */
    public int getOption0() {
        // The slots differ in default: slot 0 hidden, slot 1 shortcut 1, slot 2 shortcut 0.
        return sharedPreferences.getInt("option.shortcut0", -1);
    }

    public int getOption1() {
        return sharedPreferences.getInt("option.shortcut1", 1);
    }

    public int getOption2() {
        return sharedPreferences.getInt("option.shortcut2", 0);
    }
}

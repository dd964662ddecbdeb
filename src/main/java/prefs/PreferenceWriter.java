/*
 * Writes one int preference; apply saves it in the background without blocking the caller.
 */
package prefs;

import android.content.SharedPreferences;

public class PreferenceWriter {

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}

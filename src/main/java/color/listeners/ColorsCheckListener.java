/*
 * Reacts to a switch on the colors screen by saving its checked state under a boolean preference
 * chosen by the action code, then redrawing the activity's colors. Action 0 turns custom colors on
 * or off. Turning them off also writes the resolver's current value into each of the five color
 * keys. Any other action stores the custom-background flag.
 */
package color.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import rk.android.app.searchbarwidget.activity.color.ColorsActivity;

import app.ui.ColorResolver;

public final class ColorsCheckListener implements CompoundButton.OnCheckedChangeListener{

    /**
     * Set by the creator: 0 means the custom-colors switch, and any other value means the
     * custom-background switch.
     */
    public final int action;
    public final ColorsActivity activity;

    public ColorsCheckListener(ColorsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
        switch (action) {
            case 0:
                final SharedPreferences.Editor e = activity.preferences.sharedPreferences.edit();
                e.putBoolean("option.colors.enabled", isChecked);
                e.apply();
                // The enabled flag was already applied above, and apply updates the in-memory
                // preferences at once. So if resolveColor reads that flag, it already sees false
                // here.
                if (!isChecked) {
                    // Store the resolved default for every color slot
                    ColorResolver resolver = activity.colorResolver;
                    // Each of the five keys gets its own editor and apply, and its value comes
                    // from the resolver under the same key name.
                    resolver.preferences.sharedPreferences.edit()
                            .putInt("option.colors.primary", resolver.resolveColor("option.colors.primary"))
                            .apply();
                    resolver.preferences.sharedPreferences.edit()
                            .putInt("option.colors.secondary", resolver.resolveColor("option.colors.secondary"))
                            .apply();
                    resolver.preferences.sharedPreferences.edit()
                            .putInt("option.colors.tertiary", resolver.resolveColor("option.colors.tertiary"))
                            .apply();
                    resolver.preferences.sharedPreferences.edit()
                            .putInt("option.colors.quaternary", resolver.resolveColor("option.colors.quaternary"))
                            .apply();
                    resolver.preferences.sharedPreferences.edit()
                            .putInt("option.colors.background", resolver.resolveColor("option.colors.background"))
                            .apply();
                }
                // Runs for both switch states and only after the writes, so the redraw reads the
                // new values.
                activity.refreshColors();
                break;
            default:
                // Every action other than 0 lands here, including unexpected codes.
                SharedPreferences.Editor edit = activity.preferences.sharedPreferences.edit();
                edit.putBoolean("option.custom.back", isChecked);
                edit.apply();
                activity.refreshColors();
                break;
        }
    }
}

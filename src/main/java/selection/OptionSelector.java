package selection;

import android.app.Activity;

import adapter.OptionItem;
import app.ui.SearchWidgetHelper;
import app.ui.SearchWidgetUpdater;
import options.CustomSearchSheet;
import options.FixOptionsSheet;
import options.SearchOptionsSheet;
import prefs.PreferenceWriter;
import settings.AppSettings;

/**
 * Listener of the engine, shortcut and search variant sheets: stores the chosen row under its
 * setting and redraws the widgets and the search notification.
 */
public class OptionSelector implements CustomSearchSheet.CustomSearchListener,
        SearchOptionsSheet.SearchOptionsListener, FixOptionsSheet.FixOptionsListener {

    public final Activity activity;
    public final String key;

    public OptionSelector(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void select(OptionItem item) {
        // Stores item.type, not the row position, under the key this selector was built with, so
        // one class serves each sheet.
        PreferenceWriter.putInt(new AppSettings(activity).sharedPreferences, key, item.type);
        // The widgets and the notification are rebuilt after every choice, even an unchanged one.
        SearchWidgetUpdater.requestWidgetUpdate(activity);
        SearchWidgetHelper.showSearchNotification(activity, activity);
    }
}

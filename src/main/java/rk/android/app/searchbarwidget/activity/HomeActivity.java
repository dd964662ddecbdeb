/*
 * Sets up the main screen and its start-up work. onCreate registers the two notification channels,
 * starts WallpaperService in the foreground and wires each button to a sheet or screen; each
 * option sheet gets an OptionSelector bound to the preference key it edits. The notification
 * switch mirrors option.notification, and a refused notification permission, reported through
 * onRequestPermissionsResult, turns it back off. The storage dialog appears only while read access
 * to external storage is not granted.
 */
package rk.android.app.searchbarwidget.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.DialogHelper;
import app.ui.SearchWidgetHelper;
import options.CustomSearchSheet;
import options.FixOptionsSheet;
import options.SearchOptionsSheet;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.color.ColorsActivity;
import rk.android.app.searchbarwidget.service.WallpaperService;
import selection.OptionSelector;
import settings.AppSettings;
import util.StorageDialog;

/**
 * The launcher screen: the search engine, the three shortcut slots, the Google search variant,
 * the colours, the release notes and the search notification.
 */
public class HomeActivity extends AppCompatActivity {

    public AppSettings settings;
    public SwitchMaterial notificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        settings = new AppSettings(this);

        NotificationManager manager = getSystemService(NotificationManager.class);
        // Notifications must name these ids to post on the channels; creating a channel that
        // already exists again does not change its importance.
        manager.createNotificationChannel(new NotificationChannel("Search Notification",
                getString(R.string.channel_search), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("Wallpaper Service",
                getString(R.string.channel_wallpaper), NotificationManager.IMPORTANCE_MIN));
        startForegroundService(new Intent(this, WallpaperService.class));

        findViewById(R.id.button_engine).setOnClickListener(v -> new CustomSearchSheet(this,
                new OptionSelector(this, "option.search")).show(getSupportFragmentManager(), "options.tag"));
        int[] slots = {R.id.button_option0, R.id.button_option1, R.id.button_option2};
        for (int i = 0; i < slots.length; i++) {
            // Built inside the loop so each click handler captures its own key, option.shortcut0
            // to option.shortcut2; the loop counter itself is not effectively final and cannot be
            // captured by a lambda.
            String key = "option.shortcut" + i;
            findViewById(slots[i]).setOnClickListener(v -> new SearchOptionsSheet(this,
                    new OptionSelector(this, key)).show(getSupportFragmentManager(), "options.tag"));
        }
        findViewById(R.id.button_fix).setOnClickListener(v -> new FixOptionsSheet(this,
                new OptionSelector(this, "option.google.search")).show(getSupportFragmentManager(), "options.tag"));
        findViewById(R.id.button_colors).setOnClickListener(v -> startActivity(new Intent(this, ColorsActivity.class)));
        findViewById(R.id.button_release).setOnClickListener(v ->
                DialogHelper.showReleaseDialog(this, getLayoutInflater(), settings, true));

        notificationSwitch = findViewById(R.id.switch_notification);
        // The stored state is set before the listener is attached, so restoring it neither saves
        // it again nor shows the notification.
        notificationSwitch.setChecked(settings.sharedPreferences.getBoolean("option.notification", false));
        notificationSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Saved before showSearchNotification runs; the shortcuts dialog follows only when the
            // switch is turned on.
            settings.sharedPreferences.edit().putBoolean("option.notification", isChecked).apply();
            SearchWidgetHelper.showSearchNotification(this, this);
            if (isChecked) DialogHelper.showNotificationShortcutsDialog(this, getLayoutInflater());
        });

        DialogHelper.showReleaseDialog(this, getLayoutInflater(), settings, false);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            StorageDialog.show(this, new PermissionCallback(this));
        }
    }

    /**
     * 102 is the notification permission that showSearchNotification asks for: granted, the
     * notification is posted; refused, the switch goes off.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 102) return;
        // An empty result, as from a cancelled request, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SearchWidgetHelper.showSearchNotification(this, this);
        } else {
            // Unchecking fires the switch's listener, which stores false and calls
            // showSearchNotification once more.
            notificationSwitch.setChecked(false);
        }
    }

    /**
     * The storage dialog's callback, through which its button reaches this activity.
     */
    public static class PermissionCallback implements StorageDialog.Callback {

        public final HomeActivity activity;

        public PermissionCallback(HomeActivity activity) {
            this.activity = activity;
        }
    }
}

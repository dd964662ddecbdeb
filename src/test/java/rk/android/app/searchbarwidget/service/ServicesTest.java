/*
 * Covers the app's service-side surfaces: the ongoing search notification, the widget views, the
 * quick-settings tile and the wallpaper-following foreground service. Each test writes settings
 * straight into the "PREFERENCES_CUSTOMISATIONS" file that the code under test reads. Results are
 * checked through Robolectric shadows of the notification manager, the application and the
 * services. Settings are written with `commit()`, so they are on disk before the call that reads
 * them.
 */
package rk.android.app.searchbarwidget.service;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import app.ui.SearchWidgetHelper;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.HomeActivity;
import theme.ColorPalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    Application app;
    SharedPreferences prefs;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is `Context.MODE_PRIVATE`, and the same file is shared by every test's
        // application.
        prefs = app.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", 0);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @Test
    public void searchNotificationIsPostedAndCancelled() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs.edit().putBoolean("option.notification", true).commit();
        // With the permission granted and the option on, the helper posts notification id 100 with
        // no tag. It is ongoing, uses the search icon and carries the widget layout.
        SearchWidgetHelper.showSearchNotification(home, home);
        Notification posted = notifications.getNotification(null, 100);
        assertEquals("Search Notification", posted.getChannelId());
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.menu_search, posted.getSmallIcon().getResId());
        assertEquals(R.layout.search_widget, posted.contentView.getLayoutId());

        prefs.edit().putBoolean("option.notification", false).commit();
        // Turning the option off and calling the helper again must remove the notification with id
        // 100.
        SearchWidgetHelper.showSearchNotification(home, home);
        assertNull(notifications.getNotification(null, 100));
    }

    @Test
    public void missingNotificationPermissionIsAskedFor() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        prefs.edit().putBoolean("option.notification", true).commit();
        // The permission is not granted here, so the helper must ask for it with request code 102
        // and post nothing.
        SearchWidgetHelper.showSearchNotification(home, home);
        assertEquals(102, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(notifications.getNotification(null, 100));
    }

    @Test
    public void notificationViewsUseDotMatrixIconsWhateverTheTheme() {
        // Palette colours are turned off and dark mode on, to show that the dot-matrix choice
        // decides the icon regardless of theme.
        prefs.edit().putBoolean("option.colors.enabled", false).putBoolean("option.dot.matrix", true)
                .putBoolean("option.dark", true).commit();
        RemoteViews views = SearchWidgetHelper.buildWidgetViews(app, false);
        // Applying the `RemoteViews` inflates real views, so the drawable's source resource can be
        // read from the icon.
        View bar = views.apply(app, null);
        ImageView icon = bar.findViewById(R.id.icon_google);
        assertEquals(R.drawable.ic_dot_google1, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tileShowsTheEngineAndStartsItsSearch() {
        // The engine index 7 drives both the tile label, taken from the `search_options` array at
        // that index, and the icon.
        prefs.edit().putInt("option.search", 7).putInt("option.google.search", 1).commit();
        TileService tile = Robolectric.setupService(TileService.class);
        tile.onStartListening();
        assertEquals(app.getResources().getStringArray(R.array.search_options)[7], tile.getQsTile().getLabel());
        assertEquals(R.drawable.ic_bing, tile.getQsTile().getIcon().getResId());

        prefs.edit().putInt("option.search", 0).commit();
        // After the engine is switched to 0, a click must start a main-action intent.
        // `FLAG_ACTIVITY_NEW_TASK` is required because it is started from a service.
        tile.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tileFallsBackToTheSearchForAnUnknownEngine() {
        // Index 99 matches no engine, so a click must fall back to a web-search intent.
        prefs.edit().putInt("option.search", 99).commit();
        TileService tile = Robolectric.setupService(TileService.class);
        tile.onClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks: this one
     * leaves WallpaperManager's real code to run.
     */
    @Implements(WallpaperManager.class)
    public static class RealWallpaperManager {
    }

    @Test
    @Config(shadows = RealWallpaperManager.class)
    public void wallpaperServiceRunsInForegroundAndFollowsTheWallpaper() {
        // `startCommand(0, 1)` delivers a start with flags 0 and start id 1, and after it the
        // service must be in the foreground with its own channel and title.
        WallpaperService service = Robolectric.buildService(WallpaperService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Wallpaper Service", shown.getChannelId());
        assertEquals(app.getString(R.string.permission_auto_title), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Pure red as the primary wallpaper colour must be stored as hue 0 and chroma 1, read back
        // through a fresh `ColorPalette`. The change must also broadcast a widget update.
        service.colorsListener.onColorsChanged(new WallpaperColors(Color.valueOf(Color.RED), null, null), WallpaperManager.FLAG_SYSTEM);
        assertEquals(0f, new ColorPalette(app).hue, 0.01f);
        assertEquals(1f, new ColorPalette(app).chroma, 0.01f);
        Intent redraw = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE", redraw.getAction());
    }
}

/*
 * Reacts to wallpaper colour changes by storing the primary colour as an ARGB int under
 * option.wallpaper.color and requesting a widget update.
 */
package listener;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;

import app.ui.SearchWidgetUpdater;
import rk.android.app.searchbarwidget.service.WallpaperService;

/**
 * Records the home screen wallpaper's new main colour as the palette's seed and redraws the
 * widgets.
 */
public class WallpaperColorListener implements WallpaperManager.OnColorsChangedListener {

    public final WallpaperService service;

    public WallpaperColorListener(WallpaperService service) {
        this.service = service;
    }

    @Override
    public void onColorsChanged(WallpaperColors colors, int which) {
        // which is a bit mask, so a change to home and lock screen together passes, while one to
        // the lock screen alone, or one with no colours, is ignored.
        if (colors == null || (which & WallpaperManager.FLAG_SYSTEM) == 0) return;
        service.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).edit()
                .putInt("option.wallpaper.color", colors.getPrimaryColor().toArgb()).apply();
        SearchWidgetUpdater.requestWidgetUpdate(service);
    }
}

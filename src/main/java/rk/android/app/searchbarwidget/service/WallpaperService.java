/*
 * A started, non-bindable foreground service that keeps a WallpaperColorListener registered with
 * WallpaperManager for as long as the service lives. The listener is registered in onCreate and
 * removed in onDestroy. onStartCommand promotes the service to the foreground with a notification
 * on the "Wallpaper Service" channel. Tapping that notification opens the system settings for this
 * channel.
 */
package rk.android.app.searchbarwidget.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import rk.android.app.searchbarwidget.R;

import listener.WallpaperColorListener;

public class WallpaperService extends Service {
    public WallpaperManager wallpaperManager;
    public WallpaperManager.OnColorsChangedListener colorsListener;
    public boolean listening = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // The listener is kept in a field so onDestroy can remove the same object. The Handler is
        // built on the thread running onCreate, so color callbacks are delivered there.
        this.wallpaperManager.addOnColorsChangedListener(
                this.colorsListener = new WallpaperColorListener(this),
                new Handler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so the manager no longer holds a reference
        // to this service.
        wallpaperManager.removeOnColorsChangedListener(colorsListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent carries this package name and the same channel ID used below, so the settings
        // screen opens on this exact channel. FLAG_IMMUTABLE stops other apps from changing the
        // intent.
        PendingIntent settings = PendingIntent.getActivity(
                this,
                0,
                new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, "rk.android.app.searchbarwidget")
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "Wallpaper Service"),
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Wallpaper Service");
        // Title and text are cut to 5120 characters
        String title = getString(R.string.permission_auto_title);
        builder.setContentTitle(title);
        String text = getString(R.string.permission_auto_info);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_notificaiton);
        builder.setColor(getColor(R.color.lightPrimary));
        builder.setContentIntent(settings);
        Notification notification = builder.build();

        // The foreground notification has ID 101. With START_NOT_STICKY, the system does not
        // recreate the service if it kills the process.
        startForeground(101,notification);
        return START_NOT_STICKY;
    }
}

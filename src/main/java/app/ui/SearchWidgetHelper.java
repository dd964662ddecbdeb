/*
 * Turns the saved customisation settings into RemoteViews for the search bar, and reuses the same
 * views inside an ongoing notification. buildWidgetViews picks a layout by API level and widget
 * style and wires the click PendingIntents. It then follows one of two styling paths: on Android
 * 12+ with the new style it sets one icon per slot; otherwise it stacks four icon views per slot
 * and tints each with one of four computed colours. showSearchNotification checks the notification
 * preference, asks for permission when needed, and builds the notification from two calls to
 * buildWidgetViews. Settings are read again on every call, and the class keeps no fields.
 */
package app.ui;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;

import icons.IconResources;
import rk.android.app.searchbarwidget.R;
import app.search.SearchIcons;
import app.search.SearchIntents;
import app.search.SearchUtils;
import settings.AppSettings;
import theme.ColorPalette;

public class SearchWidgetHelper {

    /**
     * Builds the RemoteViews for the search widget, handling both static and dynamic theming
     * based on Android version and settings. Applies background, icon colors and option buttons.
     *
     * @param context     App context
     * @param skinny      Whether to drop the outer padding and use the larger icon padding
     * @return            Configured RemoteViews for the widget
     */
    public static RemoteViews buildWidgetViews(Context context, boolean skinny) {
        AppSettings appSettings = new AppSettings(context);
        
        // Use demo layout only for Android 12+ (API 31+) with non-dynamic theme
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.search_widget);
        // Only API 31+ with the old style switches to the demo layout. Older devices keep
        // search_widget whatever the style setting, but they are still styled by the four-tone
        // branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !appSettings.isNewWidgetStyle()) {
            rv = new RemoteViews(context.getPackageName(), R.layout.search_widget_demo);
        }

        // This may be null. Each use below is guarded, so the bar is left without a click action
        // rather than given a null intent.
        PendingIntent clickPI = SearchIntents.getSearchEnginePendingIntent(context);

        // Set search bar click
        if (clickPI != null)
            rv.setOnClickPendingIntent(R.id.rl_back, clickPI);

        // Background image
        if (appSettings.usesPresetBackground() || appSettings.getCustomSource() == null) {
            // This runs when a preset is chosen or when no custom source is set.
            // getBackgroundIndex must be a valid index into the backgrounds array, or the array
            // access throws ArrayIndexOutOfBoundsException.
            rv.setImageViewResource(R.id.image_back, IconResources.backgrounds[appSettings.getBackgroundIndex()]);
        }

        // Apply click action for main search icon
        if (appSettings.isCustomSearchEngine()) {
            // With a custom engine, the main icon opens that engine's package directly. If this
            // intent is null, the icon gets no click action and does not fall back to clickPI.
            PendingIntent action1 = SearchIntents.getAppPendingIntent(context, SearchUtils.getSearchPackage(context, appSettings.getSearchEngineIndex()));
            if (action1 != null)
                rv.setOnClickPendingIntent(R.id.icon_google, action1);
        } else if (clickPI != null) {
            rv.setOnClickPendingIntent(R.id.icon_google, clickPI);
        }

        // Only the non-skinny view gets 10dp of padding on every side of rl_back. The skinny view
        // keeps the padding from its layout.
        if (!skinny)
            rv.setViewPadding(R.id.rl_back, PackageUtils.dpToPx(context, 10), PackageUtils.dpToPx(context, 10), PackageUtils.dpToPx(context, 10), PackageUtils.dpToPx(context, 10));
        int padding;
        // ratio scales only the top padding of the new-style option icons: non-skinny keeps 10% of
        // it and skinny keeps all of it. For example, with a padding of 39 px the top becomes
        // (int)(39 * 0.1) = 3 px, or 39 px when skinny.
        float ratio = 0.1f;

        // This is the same test as the layout choice, so this branch always runs on search_widget,
        // while the fallback runs on either layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && appSettings.isNewWidgetStyle()) {
            rv.setImageViewResource(R.id.icon_google, SearchIcons.getSearchIconRes(context, appSettings.getSearchEngineIndex()));

            // Here skinny gets 12dp against 13dp otherwise. This is the reverse of the fallback
            // branch, where skinny gets the larger value (13dp against 7dp).
            padding = PackageUtils.dpToPx(context, 13);
            if (skinny) padding = PackageUtils.dpToPx(context, 12);
            if (skinny) ratio = 1;

            // Configure option buttons
            if (appSettings.getOption0() != -1) {
                rv.setImageViewResource(R.id.icon_option0, SearchIcons.getOptionIconRes(context, appSettings.getOption0()));
                rv.setViewVisibility(R.id.icon_option0, View.VISIBLE);
                // Left, right and bottom use the full padding; only the top is scaled by ratio.
                rv.setViewPadding(R.id.icon_option0, padding, (int) (padding * ratio), padding, padding);
            } else {
                rv.setViewVisibility(R.id.icon_option0, View.GONE);
            }

            if (appSettings.getOption1() != -1) {
                rv.setImageViewResource(R.id.icon_option1, SearchIcons.getOptionIconRes(context, appSettings.getOption1()));
                rv.setViewVisibility(R.id.icon_option1, View.VISIBLE);
                rv.setViewPadding(R.id.icon_option1, padding, (int) (padding * ratio), padding, padding);
            } else {
                rv.setViewVisibility(R.id.icon_option1, View.GONE);
            }

            if (appSettings.getOption2() != -1) {
                rv.setImageViewResource(R.id.icon_option2, SearchIcons.getOptionIconRes(context, appSettings.getOption2()));
                rv.setViewVisibility(R.id.icon_option2, View.VISIBLE);
                rv.setViewPadding(R.id.icon_option2, padding, (int) (padding * ratio), padding, padding);
            } else {
                rv.setViewVisibility(R.id.icon_option2, View.GONE);
            }
        } else {
            // Fallback for older versions or non-dynamic color schemes
            padding = PackageUtils.dpToPx(context, 7);
            if (skinny) padding = PackageUtils.dpToPx(context, 13);

            int tintColor;
            int c1, c2, c3, c4;
            ColorPalette palette = new ColorPalette(context);
            SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
            // A missing key counts as enabled, so by default the colours come from the palette;
            // otherwise they come from ColorResolver. Both paths produce a background tint plus c1
            // to c4, one colour per icon layer.
            if (preferences.getBoolean("option.colors.enabled", true)) {

                // Dark and light pick different shade indices from the same palette. The tint uses
                // neutral1 at 10 against 1, and c3 draws on accent1 in dark but accent2 in light.
                if (preferences.getBoolean("option.dark", false)) {
                    tintColor = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 10);

                    c1 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);
                    c2 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 5);
                    c3 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                    c4 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);

                } else {
                    tintColor = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 1);

                    c1 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 7);
                    c2 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 8);
                    c3 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 7);
                    c4 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 9);
                }

            } else {

                // c1 to c4 map to primary, secondary, tertiary and quaternary, and the tint maps
                // to background. Each getter is passed false.
                ColorResolver colorResolver = new ColorResolver(context, true);
                c1 = colorResolver.getPrimary(false);
                c2 = colorResolver.getSecondary(false);
                c3 = colorResolver.getTertiary(false);
                c4 = colorResolver.getQuaternary(false);
                tintColor = colorResolver.getBackground(false);

            }

            // Apply tint and icons for static theme
            if (appSettings.usesPresetBackground()) {
                // Without a preset the tint is skipped. This includes the case where the preset
                // image was set above only because the custom source was null.
                rv.setInt(R.id.image_back, "setColorFilter", tintColor);
            }

            // Layer order is fixed: the views suffixed 2, 3 and 4 get c2, c3 and c4, matching icon
            // variants 1, 2 and 3 below. This keeps each colour paired with its shape.
            rv.setInt(R.id.icon_google, "setColorFilter", c1);
            rv.setInt(R.id.icon_google2, "setColorFilter", c2);
            rv.setInt(R.id.icon_google3, "setColorFilter", c3);
            rv.setInt(R.id.icon_google4, "setColorFilter", c4);

            // Each layer loads a different variant (0 to 3) of the same engine icon, and
            // isDotMatrix is passed to all four alike.
            rv.setImageViewResource(R.id.icon_google, SearchIcons.getPackageIconRes(appSettings.getSearchEngineIndex(), 0, appSettings.isDotMatrix()));
            rv.setImageViewResource(R.id.icon_google2, SearchIcons.getPackageIconRes(appSettings.getSearchEngineIndex(), 1, appSettings.isDotMatrix()));
            rv.setImageViewResource(R.id.icon_google3, SearchIcons.getPackageIconRes(appSettings.getSearchEngineIndex(), 2, appSettings.isDotMatrix()));
            rv.setImageViewResource(R.id.icon_google4, SearchIcons.getPackageIconRes(appSettings.getSearchEngineIndex(), 3, appSettings.isDotMatrix()));

            // Configure option buttons for static theme
            if (appSettings.getOption0() != -1) {
                // Each option slot repeats the engine pattern: four variant images, colours c1 to
                // c4 in the same order, equal padding on all sides, then its container made
                // visible.
                rv.setImageViewResource(R.id.icon_option0, SearchIcons.getSearchIconForVariant(context, appSettings.getOption0(), 0));
                rv.setImageViewResource(R.id.icon_option02, SearchIcons.getSearchIconForVariant(context, appSettings.getOption0(), 1));
                rv.setImageViewResource(R.id.icon_option03, SearchIcons.getSearchIconForVariant(context, appSettings.getOption0(), 2));
                rv.setImageViewResource(R.id.icon_option04, SearchIcons.getSearchIconForVariant(context, appSettings.getOption0(), 3));

                rv.setInt(R.id.icon_option0, "setColorFilter", c1);
                rv.setInt(R.id.icon_option02, "setColorFilter", c2);
                rv.setInt(R.id.icon_option03, "setColorFilter", c3);
                rv.setInt(R.id.icon_option04, "setColorFilter", c4);

                rv.setViewPadding(R.id.icon_option0, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option02, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option03, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option04, padding, padding, padding, padding);

                rv.setViewVisibility(R.id.rl_option0, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.rl_option0, View.GONE);
            }

            // This applies the same four-layer treatment to the second slot, keyed on getOption1.
            if (appSettings.getOption1() != -1) {
                rv.setImageViewResource(R.id.icon_option1, SearchIcons.getSearchIconForVariant(context, appSettings.getOption1(), 0));
                rv.setImageViewResource(R.id.icon_option12, SearchIcons.getSearchIconForVariant(context, appSettings.getOption1(), 1));
                rv.setImageViewResource(R.id.icon_option13, SearchIcons.getSearchIconForVariant(context, appSettings.getOption1(), 2));
                rv.setImageViewResource(R.id.icon_option14, SearchIcons.getSearchIconForVariant(context, appSettings.getOption1(), 3));

                rv.setInt(R.id.icon_option1, "setColorFilter", c1);
                rv.setInt(R.id.icon_option12, "setColorFilter", c2);
                rv.setInt(R.id.icon_option13, "setColorFilter", c3);
                rv.setInt(R.id.icon_option14, "setColorFilter", c4);

                rv.setViewPadding(R.id.icon_option1, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option12, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option13, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option14, padding, padding, padding, padding);

                rv.setViewVisibility(R.id.rl_option1, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.rl_option1, View.GONE);
            }

            // This applies the same four-layer treatment to the third slot, keyed on getOption2.
            if (appSettings.getOption2() != -1) {
                rv.setImageViewResource(R.id.icon_option2, SearchIcons.getSearchIconForVariant(context, appSettings.getOption2(), 0));
                rv.setImageViewResource(R.id.icon_option22, SearchIcons.getSearchIconForVariant(context, appSettings.getOption2(), 1));
                rv.setImageViewResource(R.id.icon_option23, SearchIcons.getSearchIconForVariant(context, appSettings.getOption2(), 2));
                rv.setImageViewResource(R.id.icon_option24, SearchIcons.getSearchIconForVariant(context, appSettings.getOption2(), 3));

                rv.setInt(R.id.icon_option2, "setColorFilter", c1);
                rv.setInt(R.id.icon_option22, "setColorFilter", c2);
                rv.setInt(R.id.icon_option23, "setColorFilter", c3);
                rv.setInt(R.id.icon_option24, "setColorFilter", c4);

                rv.setViewPadding(R.id.icon_option2, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option22, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option23, padding, padding, padding, padding);
                rv.setViewPadding(R.id.icon_option24, padding, padding, padding, padding);

                rv.setViewVisibility(R.id.rl_option2, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.rl_option2, View.GONE);
            }
        }

        // Apply background opacity for Android 12+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // getWidgetAlpha is read as a percentage, so 75 gives setAlpha(0.75f) on rl_back.
            // Below API 31 the layout's own opacity is kept.
            rv.setFloat(R.id.rl_back, "setAlpha", appSettings.getWidgetAlpha() / 100f);
        }

        // Set click actions for option buttons
        rv.setOnClickPendingIntent(R.id.icon_option1, SearchIntents.getShortcutPendingIntent(context, appSettings.getOption1()));
        // Click intents are attached to icon_option0 to icon_option2 even when a slot is -1 and
        // hidden. In the four-tone layout, only the first layer of each slot carries the intent.
        rv.setOnClickPendingIntent(R.id.icon_option2, SearchIntents.getShortcutPendingIntent(context, appSettings.getOption2()));
        rv.setOnClickPendingIntent(R.id.icon_option0, SearchIntents.getShortcutPendingIntent(context, appSettings.getOption0()));

        // Each call returns a new RemoteViews, which is why the notification can use two separate
        // instances for its two content views.
        return rv;
    }

    /**
     * Displays a custom search-style notification if enabled in preferences.
     * Clears notification if disabled. Requests the notification permission on Android 13+
     * when it is missing.
     *
     * @param context     App context, cast to an Activity when the permission is requested
     * @param notificationContext Context used to build and post the notification
     */
    public static void showSearchNotification(Context context, Context notificationContext) {
        // A missing key counts as false, so the notification is off by default. When it is off,
        // the else branch cancels any notification posted earlier.
        if (context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getBoolean("option.notification", false)) {

            boolean showNotification = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

            // Permission is requested only on API 33+ when it is missing, and nothing is posted on
            // that call. Here context must be an Activity, or the cast throws ClassCastException.
            // Below API 33 the post goes ahead whatever the check returned.
            if (!showNotification && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 102);
            } else {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(notificationContext);
                SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE);
                // The second argument is the channel id the notification is posted to.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(notificationContext, "Search Notification");
                // Ongoing and not auto-cancelled, so tapping its views does not remove it.
                notificationBuilder.setOngoing(true);
                notificationBuilder.setAutoCancel(false);
                // The collapsed view uses the padded non-skinny build, and the expanded view uses
                // the skinny one.
                notificationBuilder.setCustomContentView(buildWidgetViews(context, false));
                notificationBuilder.setCustomBigContentView(buildWidgetViews(context, true));
                // A missing option.notification.icon key counts as false, so by default the small
                // icon follows the chosen search engine index.
                if (!preferences.getBoolean("option.notification.icon", false)) {
                    int index = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getInt("option.search", 0);
                    int iconRes = R.drawable.ic_google;
                    // Indices 0, -999 and 12 use menu_search instead of the array. For example,
                    // index 3 reads the fourth entry of search_icons, and an entry that holds no
                    // resource falls back to ic_google.
                    if (index == 0 || index == -999 || index == 12) iconRes = R.drawable.menu_search;
                    else {
                        TypedArray icons = context.getResources().obtainTypedArray(R.array.search_icons);
                        iconRes = icons.getResourceId(index, R.drawable.ic_google);
                        // The id is read before recycle because a TypedArray must not be used once
                        // recycled.
                        icons.recycle();
                    }
                    notificationBuilder.setSmallIcon(iconRes);
                } else {
                    // With the icon option on, a placeholder drawable is still set, because a
                    // notification cannot be posted without a small icon.
                    notificationBuilder.setSmallIcon(R.drawable._null_image);
                }
                Notification notification = notificationBuilder.build();

                // NotificationManagerCompat sends a notification that asks for its side channel
                // through that channel and cancels the direct copy, so only one is shown.
                notificationManager.notify(null, 100, notification);
            }

        } else {
            // This uses the same null tag and id 100 as the post, so turning the option off
            // removes that notification. Cancelling when none is showing has no effect.
            NotificationManagerCompat.from(notificationContext).cancel(null, 100);
        }
    }
}

/*
 * Renders the home-screen search widget into RemoteViews from saved settings and pushes the result
 * to the AppWidgetManager. requestWidgetUpdate broadcasts a standard update to SearchWidget for
 * every placed instance. updateWidget builds one instance: it picks a layout and wires tap
 * intents. It then draws either a preset or a cropped, rounded custom background, and sets icons
 * and tints for one of two styles. The widget's reported size decides both the background crop and
 * how many option shortcuts fit. Settings come partly from AppSettings and partly straight from
 * the PREFERENCES_CUSTOMISATIONS shared preferences.
 */
package app.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RemoteViews;

import icons.IconResources;
import app.search.SearchIcons;
import app.search.SearchIntents;
import app.search.SearchUtils;
import settings.AppSettings;
import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.activity.color.CropActivity;
import rk.android.app.searchbarwidget.widget.SearchWidget;
import theme.ColorPalette;

public class SearchWidgetUpdater {
    /**
     * Sends the ids of all placed SearchWidget instances in one ACTION_APPWIDGET_UPDATE broadcast;
     * when none are placed the id array is empty.
     */
    public static void requestWidgetUpdate(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, SearchWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        Intent intent = new Intent(context, SearchWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }
    /**
     * Builds the full view set for one widget id and passes it to updateAppWidget, which replaces
     * what was shown before, so every view that can change must be set on each call.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        AppSettings settings = new AppSettings(context);

        // minWidth only decides which option slots show below, while the max pair only sizes the
        // custom background.
        Bundle optionsBundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = optionsBundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = optionsBundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int maxWidth = optionsBundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int maxHeight = optionsBundle.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.search_widget);

        // On Android 12 and later the older style has its own layout, so the instance built above
        // is replaced; earlier versions use search_widget whatever the style setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !settings.isNewWidgetStyle()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.search_widget_demo);
        }

        // The search-engine intent is bound to the background and reused for the main icon below
        // unless a custom engine is set; when it is null no handler is attached.
        PendingIntent pendingIntent = SearchIntents.getSearchEnginePendingIntent(context);
        if (pendingIntent != null) {
            remoteViews.setOnClickPendingIntent(R.id.rl_back, pendingIntent);
        }

        // A custom image is drawn only when presets are off and a source is stored; otherwise the
        // preset at getBackgroundIndex is shown.
        if (!(settings.usesPresetBackground()) && settings.getCustomSource() != null) {
            System.out.println(maxWidth + " : " + maxHeight);
            String customSourceRaw = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getString("option.custom.src", null);

            byte[] customSource = null;
            if (customSourceRaw != null) {
                // The source is stored as a Base64 string of the encoded image bytes and is turned
                // back into bytes before BitmapFactory reads them.
                customSource = Base64.decode(customSourceRaw, Base64.DEFAULT);
            }
            int radius = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getInt("option.search.radius", 10);
            // The stored radius is scaled by five, so the default of 10 becomes 50 px corners.
            radius = radius * 5;

            int width = maxWidth;
            // A widget less than twice as wide as it is tall and under 52 dp high gets its width
            // from scaleSize against its height; any other width is capped at CropActivity.SIZE.
            // For example, a 150 by 100 reading takes the first branch only if 100 is under the
            // pixel value of 52 dp, while 400 by 100 takes the second because 400 is not under
            // 200.
            if (maxWidth < maxHeight * 2 && maxHeight < PackageUtils.dpToPx(context, 52)) {
                width = PackageUtils.scaleSize(context, width, maxHeight);
            } else {
                width = Math.min(width, CropActivity.SIZE);
            }
            // Both crop dimensions are fixed before decoding, so the decoded image is cut to them
            // rather than scaled.
            int imgHeight = PackageUtils.scaleSize(context, width, maxHeight);
            Bitmap b = BitmapFactory.decodeByteArray(customSource, 0, customSource.length);
            // Crops a band centred vertically. For example, a 1000 px tall image with imgHeight
            // 200 starts at y = 400. A smaller image is taken whole in that direction, as
            // createBitmap cannot crop beyond it.
            Bitmap bitmapFinal = Bitmap.createBitmap(b, 0, Math.max(0, (b.getHeight() - imgHeight) / 2), Math.min(width, b.getWidth()), Math.min(imgHeight, b.getHeight()));


            // Drawing into a fresh ARGB_8888 bitmap keeps every pixel outside the rounded shape
            // transparent.
            Bitmap output = Bitmap.createBitmap(bitmapFinal.getWidth(), bitmapFinal.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            System.out.println(bitmapFinal.getWidth() + " : " + bitmapFinal.getHeight());

            // The mask colour only has to be opaque: with SRC_IN the bitmap keeps its own colours
            // and takes only the mask's alpha.
            final int color = 0xff424242;
            final Paint paint = new Paint();
            // The mask is inset 5 px from each side, leaving a transparent strip on the left and
            // right; a 400 px wide crop is drawn from x 5 to 395.
            final Rect rect = new Rect(5, 0, bitmapFinal.getWidth() - 5, bitmapFinal.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // The mode must be set after the round rect is painted and before the bitmap is drawn,
            // so the bitmap shows only inside the mask, which gives the rounded corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // The same rect serves as source and target, so the crop is copied one to one with no
            // scaling.
            canvas.drawBitmap(bitmapFinal, rect, rect, paint);

            remoteViews.setBitmap(R.id.image_back, "setImageBitmap", output);
        } else {
            remoteViews.setImageViewResource(R.id.image_back, IconResources.backgrounds[settings.getBackgroundIndex()]);
        }

        // A custom engine gets its own app intent on the main icon, and if that intent is null the
        // icon stays unbound, since pendingIntent now holds null. Otherwise the main icon shares
        // the background's search intent.
        if (settings.isCustomSearchEngine()) {
            pendingIntent = SearchIntents.getAppPendingIntent(context, SearchUtils.getSearchPackage(context, settings.getSearchEngineIndex()));
            if (pendingIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.icon_google, pendingIntent);
            }
        } else {
            if (pendingIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.icon_google, pendingIntent);
            }
        }

        // The new style on Android 12 and later shows one icon per slot; the older style draws
        // each icon as four stacked images tinted separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && settings.isNewWidgetStyle()) {
            remoteViews.setImageViewResource(R.id.icon_google, SearchIcons.getSearchIconRes(context, settings.getSearchEngineIndex()));

            // An option of -1 counts as unset. Slots drop out as the widget narrows: under 241
            // option0's slot is hidden, under 167 option1's, under 81 option2's. A minWidth of 200
            // therefore keeps option1 and option2 only.
            if (settings.getOption0() != -1 && minWidth > 240) {
                remoteViews.setImageViewResource(R.id.icon_option0, SearchIcons.getOptionIconRes(context, settings.getOption0()));
                remoteViews.setViewVisibility(R.id.icon_option0, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.icon_option0, View.GONE);
            }
            if (settings.getOption1() != -1 && minWidth > 166) {
                remoteViews.setImageViewResource(R.id.icon_option1, SearchIcons.getOptionIconRes(context, settings.getOption1()));
                remoteViews.setViewVisibility(R.id.icon_option1, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.icon_option1, View.GONE);
            }
            if (settings.getOption2() != -1 && minWidth > 80) {
                remoteViews.setImageViewResource(R.id.icon_option2, SearchIcons.getOptionIconRes(context, settings.getOption2()));
                remoteViews.setViewVisibility(R.id.icon_option2, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.icon_option2, View.GONE);
            }
        } else {
            ColorPalette palette = new ColorPalette(context);
            int backColor, iconColor1, iconColor2, iconColor3, iconColor4;

            // Palette colours are used unless option.colors.enabled is stored as false; the dark
            // flag picks a different set of shade levels for the background and the four icon
            // layers.
            if (context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getBoolean("option.colors.enabled", true)) {
                boolean darkTheme = context.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", Context.MODE_PRIVATE).getBoolean("option.dark", false);

                if (darkTheme) {
                    backColor = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 10);
                    iconColor1 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 3);
                    iconColor2 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 5);
                    iconColor3 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 1);
                    iconColor4 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 3);
                } else {
                    backColor = ColorPalette.neutralShade(palette.hue, palette.chroma, palette.neutral1, 1);
                    iconColor1 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent3, 7);
                    iconColor2 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 8);
                    iconColor3 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent2, 7);
                    iconColor4 = ColorPalette.accentShade(palette.hue, palette.chroma, palette.accent1, 9);
                }
            } else {
                // With palette colours off, all five colours come from ColorResolver instead.
                ColorResolver resolver = new ColorResolver(context, true);
                iconColor1 = resolver.getPrimary(false);
                iconColor2 = resolver.getSecondary(false);
                iconColor3 = resolver.getTertiary(false);
                iconColor4 = resolver.getQuaternary(false);
                backColor = resolver.getBackground(false);
            }

            // Only a preset background is tinted; a custom image keeps its own colours.
            if (settings.usesPresetBackground()) {
                remoteViews.setInt(R.id.image_back, "setColorFilter", backColor);
            }
            // Layer n of every icon takes iconColor n, the same pairing used for each option slot
            // below.
            remoteViews.setInt(R.id.icon_google, "setColorFilter", iconColor1);
            remoteViews.setInt(R.id.icon_google2, "setColorFilter", iconColor2);
            remoteViews.setInt(R.id.icon_google3, "setColorFilter", iconColor3);
            remoteViews.setInt(R.id.icon_google4, "setColorFilter", iconColor4);

            remoteViews.setImageViewResource(R.id.icon_google, SearchIcons.getPackageIconRes(settings.getSearchEngineIndex(), 0, settings.isDotMatrix()));

            remoteViews.setImageViewResource(R.id.icon_google2, SearchIcons.getPackageIconRes(settings.getSearchEngineIndex(), 1, settings.isDotMatrix()));

            remoteViews.setImageViewResource(R.id.icon_google3, SearchIcons.getPackageIconRes(settings.getSearchEngineIndex(), 2, settings.isDotMatrix()));

            remoteViews.setImageViewResource(R.id.icon_google4, SearchIcons.getPackageIconRes(settings.getSearchEngineIndex(), 3, settings.isDotMatrix()));

            // Each visible option repeats the four-layer scheme with variants 0 to 3 and the same
            // four tints. Otherwise the whole rl_option container is hidden, not just the icon.
            if (settings.getOption0() != -1 && minWidth > 240) {
                remoteViews.setImageViewResource(R.id.icon_option0, SearchIcons.getSearchIconForVariant(context, settings.getOption0(), 0));
                remoteViews.setImageViewResource(R.id.icon_option02, SearchIcons.getSearchIconForVariant(context, settings.getOption0(), 1));
                remoteViews.setImageViewResource(R.id.icon_option03, SearchIcons.getSearchIconForVariant(context, settings.getOption0(), 2));
                remoteViews.setImageViewResource(R.id.icon_option04, SearchIcons.getSearchIconForVariant(context, settings.getOption0(), 3));

                remoteViews.setInt(R.id.icon_option0, "setColorFilter", iconColor1);
                remoteViews.setInt(R.id.icon_option02, "setColorFilter", iconColor2);
                remoteViews.setInt(R.id.icon_option03, "setColorFilter", iconColor3);
                remoteViews.setInt(R.id.icon_option04, "setColorFilter", iconColor4);

                remoteViews.setViewVisibility(R.id.rl_option0, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.rl_option0, View.GONE);
            }
            if (settings.getOption1() != -1 && minWidth > 166) {
                remoteViews.setImageViewResource(R.id.icon_option1, SearchIcons.getSearchIconForVariant(context, settings.getOption1(), 0));
                remoteViews.setImageViewResource(R.id.icon_option12, SearchIcons.getSearchIconForVariant(context, settings.getOption1(), 1));
                remoteViews.setImageViewResource(R.id.icon_option13, SearchIcons.getSearchIconForVariant(context, settings.getOption1(), 2));
                remoteViews.setImageViewResource(R.id.icon_option14, SearchIcons.getSearchIconForVariant(context, settings.getOption1(), 3));

                remoteViews.setInt(R.id.icon_option1, "setColorFilter", iconColor1);
                remoteViews.setInt(R.id.icon_option12, "setColorFilter", iconColor2);
                remoteViews.setInt(R.id.icon_option13, "setColorFilter", iconColor3);
                remoteViews.setInt(R.id.icon_option14, "setColorFilter", iconColor4);
                remoteViews.setViewVisibility(R.id.rl_option1, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.rl_option1, View.GONE);
            }

            if (settings.getOption2() != -1 && minWidth > 80) {
                remoteViews.setImageViewResource(R.id.icon_option2, SearchIcons.getSearchIconForVariant(context, settings.getOption2(), 0));
                remoteViews.setImageViewResource(R.id.icon_option22, SearchIcons.getSearchIconForVariant(context, settings.getOption2(), 1));
                remoteViews.setImageViewResource(R.id.icon_option23, SearchIcons.getSearchIconForVariant(context, settings.getOption2(), 2));
                remoteViews.setImageViewResource(R.id.icon_option24, SearchIcons.getSearchIconForVariant(context, settings.getOption2(), 3));

                remoteViews.setInt(R.id.icon_option2, "setColorFilter", iconColor1);
                remoteViews.setInt(R.id.icon_option22, "setColorFilter", iconColor2);
                remoteViews.setInt(R.id.icon_option23, "setColorFilter", iconColor3);
                remoteViews.setInt(R.id.icon_option24, "setColorFilter", iconColor4);
                remoteViews.setViewVisibility(R.id.rl_option2, View.VISIBLE);

            } else {
                remoteViews.setViewVisibility(R.id.rl_option2, View.GONE);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Alpha is stored as a percent, so 80 becomes 0.8; only Android 12 and later apply it.
            remoteViews.setFloat(R.id.image_back, "setAlpha", settings.getWidgetAlpha() / 100f);
        }
        // Option taps are bound even for hidden slots, but a GONE view gets no taps, so only
        // visible slots respond.
        remoteViews.setOnClickPendingIntent(R.id.icon_option1, SearchIntents.getShortcutPendingIntent(context, settings.getOption1()));
        remoteViews.setOnClickPendingIntent(R.id.icon_option2, SearchIntents.getShortcutPendingIntent(context, settings.getOption2()));
        remoteViews.setOnClickPendingIntent(R.id.icon_option0, SearchIntents.getShortcutPendingIntent(context, settings.getOption0()));

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}

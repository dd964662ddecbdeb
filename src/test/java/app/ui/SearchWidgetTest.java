/*
 * Drives the search bar widget under Robolectric. Each test writes settings into the
 * PREFERENCES_CUSTOMISATIONS file, then places a SearchWidget through the shadow AppWidgetManager
 * and reports a launcher size, which makes the widget redraw. It then inspects the resulting
 * views. Tests cover click targets, which option slots fit at a given width, own-colour tinting
 * and dot-matrix icons, the fallback colours below Android 12, the rounded custom background, and
 * redrawing every placed widget. Settings are always written before the widget is placed or
 * resized.
 */
package app.ui;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

import rk.android.app.searchbarwidget.R;
import rk.android.app.searchbarwidget.widget.SearchWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {

    Application app;
    SharedPreferences prefs;
    AppWidgetManager manager;
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so preferences and placed widgets do
        // not carry over between tests.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("PREFERENCES_CUSTOMISATIONS", 0);
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
    }

    /** Places a widget and reports a launcher's size for it, which redraws it. */
    View place(int minWidth, int maxWidth, int maxHeight) {
        return resize(widgets.createWidget(SearchWidget.class, R.layout.search_widget), minWidth, maxWidth, maxHeight);
    }

    View resize(int id, int minWidth, int maxWidth, int maxHeight) {
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, maxWidth);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        // Reporting new options makes the provider redraw at that size; getViewFor then returns
        // what it last drew for the id.
        manager.updateAppWidgetOptions(id, size);
        return widgets.getViewFor(id);
    }

    static int shown(View widget, int id) {
        // Gives View.VISIBLE, INVISIBLE or GONE for the child with that id.
        return widget.findViewById(id).getVisibility();
    }

    @Test
    public void placedWidgetOpensTheSearchAndItsShortcuts() {
        // Search variant 1 and shortcut 5 in slot 2. As asserted below, variant 1 opens the Google
        // app's main activity and shortcut 5 opens the system settings.
        prefs.edit().putInt("option.google.search", 1).putInt("option.shortcut2", 5).commit();
        View widget = place(300, 400, 60);

        // Tapping the bar's background starts the search.
        widget.findViewById(R.id.rl_back).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, search.getAction());
        assertEquals("com.google.android.googlequicksearchbox", search.getComponent().getPackageName());

        widget.findViewById(R.id.icon_option2).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void slotsAppearAsTheWidgetWidens() {
        // Slot 0 is hidden by default (-1), so it is given shortcut 4 here to be able to appear at
        // all.
        prefs.edit().putInt("option.shortcut0", 4).commit();
        // Minimum and maximum width are equal each time. At 100 only slot 2 fits, at 200 slot 1
        // joins it, and at 250 slot 0 appears too.
        View narrow = place(100, 100, 60);
        assertEquals(View.GONE, shown(narrow, R.id.icon_option0));
        assertEquals(View.GONE, shown(narrow, R.id.icon_option1));
        assertEquals(View.VISIBLE, shown(narrow, R.id.icon_option2));
        View middle = place(200, 200, 60);
        assertEquals(View.GONE, shown(middle, R.id.icon_option0));
        assertEquals(View.VISIBLE, shown(middle, R.id.icon_option1));
        View wide = place(250, 250, 60);
        assertEquals(View.VISIBLE, shown(wide, R.id.icon_option0));
    }

    @Test
    public void ownColoursTintTheLayeredIconsAndDotMatrixIconsAreChosen() {
        // Own colours need option.colors.enabled set to false; dot matrix is on, and the primary
        // and background colours are ones the asserts can match.
        prefs.edit().putBoolean("option.colors.enabled", false).putBoolean("option.dot.matrix", true)
                .putInt("option.colors.primary", 0xFF112233).putInt("option.colors.background", 0xFF445566).commit();
        View widget = place(300, 400, 60);
        ImageView icon = widget.findViewById(R.id.icon_google);
        // The primary colour tints the engine icon and the background colour tints the background
        // image, both in SRC_ATOP, so only the drawn pixels take the colour.
        assertEquals(new PorterDuffColorFilter(0xFF112233, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFF445566, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) widget.findViewById(R.id.image_back)).getColorFilter());
        assertEquals(R.drawable.ic_dot_google1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Dot-matrix icons only belong to the Google engine.
        prefs.edit().putInt("option.search", 1).commit();
        // A freshly placed widget after switching to engine 1 shows that engine's own icon instead
        // of a dot-matrix one.
        ImageView other = place(300, 400, 60).findViewById(R.id.icon_google);
        assertEquals(R.drawable.ic_duck_duck_go1, shadowOf(other.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ownColoursNotStoredBelowAndroid12FallBackToTheDefaults() {
        // SDK_INT is forced to Android 11 (R) through reflection and restored in finally, so later
        // tests see the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            prefs.edit().putBoolean("option.colors.enabled", false).commit();
            ColorResolver resolver = new ColorResolver(app, false);
            // With no own colours stored, getPrimary and getBackground must equal what
            // resolveColor gives for the same keys.
            assertEquals(resolver.resolveColor("option.colors.primary"), resolver.getPrimary(false));
            assertEquals(resolver.resolveColor("option.colors.background"), resolver.getBackground(false));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Native graphics make bitmaps hold real pixels, so the PNG encoding and the getPixel reads
     * below see actual colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customBackgroundIsCutToTheWidgetWithRoundCorners() {
        int id = widgets.createWidget(SearchWidget.class, R.layout.search_widget);
        // A 640 by 640 solid red picture, stored as Base64 PNG text, the form the custom
        // background setting holds.
        Bitmap picture = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        prefs.edit().putBoolean("option.colors.enabled", false).putBoolean("option.custom.back", true)
                .putString("option.custom.src", Base64.encodeToString(png.toByteArray(), 0)).commit();

        // For a reported maximum width of 400 and height of 60, the drawn background is 400 pixels
        // wide and 60 dp high in pixels.
        ImageView back = resize(id, 300, 400, 60).findViewById(R.id.image_back);
        Bitmap drawn = ((BitmapDrawable) back.getDrawable()).getBitmap();
        assertEquals(400, drawn.getWidth());
        assertEquals(PackageUtils.dpToPx(app, 60), drawn.getHeight());
        // Near the left edge at mid-height the pixel is fully transparent, so the corner rounding
        // reaches that far; the centre keeps the red.
        assertEquals(0, drawn.getPixel(2, drawn.getHeight() / 2));
        assertEquals(0xFFFF0000, drawn.getPixel(200, drawn.getHeight() / 2));
        // The custom picture is drawn with no colour filter, even with own colours on.
        assertEquals(null, back.getColorFilter());
    }

    @Test
    public void requestWidgetUpdateRedrawsEveryPlacedWidget() {
        // Two widgets are placed before the setting changes, and both must show the change.
        View first = place(300, 400, 60);
        View second = place(300, 400, 60);
        prefs.edit().putInt("option.shortcut2", -1).commit();
        // Idling the main looper lets any work the update queued there run before the checks.
        SearchWidgetUpdater.requestWidgetUpdate(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A shortcut of -1 hides slot 2 in both widgets.
        assertEquals(View.GONE, shown(first, R.id.icon_option2));
        assertEquals(View.GONE, shown(second, R.id.icon_option2));
    }
}

/*
 * Makes each picture by measuring and laying out the view at a fixed pixel size, drawing it over a
 * solid backdrop and saving it as PNG. The paths are relative to the working directory, so target/
 * must already exist there or opening the file fails.
 */
package rk.android.app.searchbarwidget;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import rk.android.app.searchbarwidget.activity.HomeActivity;
import rk.android.app.searchbarwidget.widget.SearchWidget;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the launcher's part under Robolectric. It opens HomeActivity, places one
 * SearchWidget, and writes a picture of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // setupActivity takes the activity through create, start and resume, so its views are in
        // place before drawing.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The decor view's root covers the whole window and is drawn at 1080 by 1920.
        write(home.getWindow().getDecorView().getRootView(), 1080, 1920, "target/home.png");

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(SearchWidget.class, R.layout.search_widget);
        // The size a launcher reports for a bar four cells wide.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 320);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 400);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 50);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 60);
        // Reporting these options redraws the widget at this size before its view is taken.
        AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).updateAppWidgetOptions(id, size);
        write(widgets.getViewFor(id), 1080, 160, "target/widget.png");
    }

    private static void write(View view, int width, int height, String path) throws Exception {
        // EXACTLY specs force the given size whatever the view asks for; layout then places it at
        // the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps transparency, so see-through parts of the view show the backdrop colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF546E7A); // the wallpaper behind
        view.draw(new android.graphics.Canvas(bitmap));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(path).getAbsolutePath());
    }
}

package rk.android.app.searchbarwidget.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import app.ui.SearchWidgetUpdater;

/**
 * The search bar placed on the home screen: draws each instance when it is updated or resized.
 */
public class SearchWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each instance is drawn on its own with its own id.
        for (int appWidgetId : appWidgetIds) {
            SearchWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A resize brings new size options, and which shortcut slots show depends on the width, so
        // the instance is drawn again.
        SearchWidgetUpdater.updateWidget(context, appWidgetManager, appWidgetId);
    }
}

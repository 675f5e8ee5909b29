/*
 * Turns the widget system's broadcasts into commands for BrasaroService: an update asks for a
 * refresh of all widgets, and a deletion names the removed ids.
 */
package net.brasaro.android.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import net.brasaro.android.service.BrasaroService;

/**
 * The home-screen widget's receiver. Widgets are made by the configuration screen; updates and
 * removals go to the widget service.
 */
public class BrasaroAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids given here are not sent; the refresh-all action stands for every widget, and its
        // boolean extra goes as false.
        Intent intent = new Intent(context, BrasaroService.class);
        intent.setAction("ACTION_APP_WIDGET_REFRESH_ALL");
        intent.putExtra("EXTRA_APP_WIDGET_LOG_FLURRY", false);
        context.startService(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Intent intent = new Intent(context, BrasaroService.class);
        intent.setAction(BrasaroService.ACTION_APP_WIDGET_DELETE);
        // The removed ids go as an int array extra, so the service is told exactly which widgets
        // went.
        intent.putExtra("EXTRA_APP_WIDGET_IDS", appWidgetIds);
        context.startService(intent);
    }
}

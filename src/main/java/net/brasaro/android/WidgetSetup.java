package net.brasaro.android;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import net.brasaro.android.service.BrasaroService;
import net.brasaro.android.widget.BrasaroAppWidgetProvider;
import net.brasaro.android.widget.WidgetManager;

/**
 * Start-up hook of the home-screen widget: when the launcher holds widgets of the app, the widget
 * manager is brought up, so the kept widgets are matched with the launcher's and their refresh
 * alarm is set again (alarms do not outlive a restart of the device).
 */
public final class WidgetSetup {
    private static Context appContext;

    private WidgetSetup() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        int[] widgetIds = AppWidgetManager.getInstance(appContext)
                .getAppWidgetIds(new ComponentName(appContext, BrasaroAppWidgetProvider.class));
        if (widgetIds != null && widgetIds.length > 0) {
            WidgetManager.getInstance(appContext, BrasaroService.getEngine(appContext));
        }
    }
}

package net.brasaro.android.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.HttpSearchEngine;
import net.brasaro.android.api.SearchParams;
import net.brasaro.android.api.filters.AbstractResultItemFilter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.widget.BrasaroAppWidgetProvider;
import net.brasaro.android.widget.WidgetManager;

/**
 * The home-screen widgets' service: creates a configured widget, refreshes them all (alarm,
 * language change, launcher update) and removes deleted ones, with its own search engine.
 */
public class BrasaroService extends Service {
    public static final String ACTION_APP_WIDGET_CREATE = "ACTION_APP_WIDGET_CREATE";
    public static final String ACTION_APP_WIDGET_REFRESH_ALL = "ACTION_APP_WIDGET_REFRESH_ALL";
    public static final String ACTION_APP_WIDGET_DELETE = "ACTION_APP_WIDGET_DELETE";

    private static HttpSearchEngine engine;

    /** The engine widgets search with; one per process, made on first use. */
    public static synchronized HttpSearchEngine getEngine(Context context) {
        if (engine == null) {
            engine = new HttpSearchEngine(new SearchParams(ResourceBundle.getBundle("configuration")),
                    SettingsStore.getInstance(context), HttpSearchEngine.DEFAULT_POLL_DELAY);
        }
        return engine;
    }

    /** Stops the service once the launcher has no widget of the app left. */
    public static void updateWidgetState(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BrasaroAppWidgetProvider.class));
        if (ids == null || ids.length == 0) {
            context.stopService(new Intent(context, BrasaroService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetManager widgets = WidgetManager.getInstance(this, getEngine(this));
        String action = intent == null ? null : intent.getAction();
        if (ACTION_APP_WIDGET_CREATE.equals(action)) {
            widgets.addWidget(intent.getIntExtra("EXTRA_APP_WIDGET_ID", AppWidgetManager.INVALID_APPWIDGET_ID),
                    (Search) intent.getSerializableExtra("EXTRA_APP_WIDGET_SEARCH"),
                    (AbstractResultItemFilter) intent.getSerializableExtra("EXTRA_APP_WIDGET_FILTER"),
                    intent.getBooleanExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", false));
        } else if (ACTION_APP_WIDGET_REFRESH_ALL.equals(action)) {
            // Refreshes nobody asked for (the alarm, a language change) are counted until the
            // next widget tap reports them.
            if (!intent.getBooleanExtra("EXTRA_APP_WIDGET_LOG_FLURRY", false)) {
                SettingsStore.getInstance(this).incrementWidgetAutoRefreshCount();
            }
            widgets.updateAllWidgets(true);
        } else if (ACTION_APP_WIDGET_DELETE.equals(action)) {
            widgets.removeWidgets(intent.getIntArrayExtra("EXTRA_APP_WIDGET_IDS"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package net.brasaro.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ResourceBundle;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.HttpSearchEngine;
import net.brasaro.android.api.SearchParams;

/**
 * The bound service that owns the app's search engine, so searches keep running while screens are
 * recreated; screens reach the engine through SearchServiceBinder. Prices are asked in the market
 * and currency of the user's settings.
 */
public class SearchService extends Service {
    private HttpSearchEngine engine;
    private SearchServiceBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        engine = new HttpSearchEngine(new SearchParams(ResourceBundle.getBundle("configuration")),
                SettingsStore.getInstance(this), HttpSearchEngine.DEFAULT_POLL_DELAY);
        binder = new SearchServiceBinder(engine);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        engine.shutdown();
        super.onDestroy();
    }
}

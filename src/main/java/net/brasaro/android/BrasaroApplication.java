package net.brasaro.android;

import android.app.Application;

import unnamed.AnalyticsDispatcher;
import unnamed.ErrorReporter;

/**
 * The app's process: onCreate runs the whole start-up (AppInitializer.initializeApp) before any
 * screen opens; low memory drops the caches.
 */
public class BrasaroApplication extends Application {
    private static BrasaroApplication instance;

    private AppInitializer initializer;

    /** The running application; null before onCreate. */
    public static BrasaroApplication getInstance() {
        return instance;
    }

    /** The Google Analytics tracker; null until start-up has reached its analytics step. */
    public static com.google.android.gms.analytics.d getAnalyticsTracker() {
        return instance == null || instance.initializer == null ? null : instance.initializer.getGaTracker();
    }

    /** Reports errors as analytics events to the app's trackers. */
    public static ErrorReporter getErrorReporter() {
        return AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initializer = new AppInitializer(this);
        initializer.initializeApp();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        initializer.clearCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_BACKGROUND) {
            initializer.clearCaches();
        }
    }
}

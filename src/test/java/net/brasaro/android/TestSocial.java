/*
 * Brings up the shared app pieces that screen tests need: configuration, the settings store,
 * device info, ads and the social service registry. startApp runs these in order because
 * init(context) reads SettingsStore.getInstance(), which must already exist; tests that build
 * their own settings can call the overload that takes a store. The social registry gets an
 * analytics listener that ignores every event and a data provider that refreshes nothing and
 * returns an empty search list.
 */
package net.brasaro.android;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import net.brasaro.android.ads.AdManager;
import net.brasaro.android.api.AppConfig;

import net.brasaro.social.SocialAnalyticsListener;
import net.brasaro.social.SocialDataProvider;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.DeviceInfo;

/** Starts the app pieces the screen tests share; the social services get listeners that do nothing. */
public final class TestSocial {
    /**
     * Only static helpers; no instances.
     */
    private TestSocial() {
    }

    /** Loads the configuration and settings, then starts the services below. */
    public static Context startApp() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(context);
        startServices(context);
        return context;
    }

    /** Device info, ads and the social services. */
    public static void startServices(Context context) {
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        AdManager.init(context);
        init(context);
    }

    public static void init(Context context) {
        // Uses the store made by SettingsStore.init, so calling this before init hands the
        // registry whatever getInstance returns at that moment.
        init(context, SettingsStore.getInstance());
    }

    public static void init(Context context, SettingsStore settings) {
        SocialServiceRegistry.initialize(context, settings, new SocialAnalyticsListener() {
            @Override
            public void trackEvent(String action, String label, String value) {
            }

            @Override
            public void onSignedIn(String sectionName) {
            }

            @Override
            public void onSignedOut() {
            }
        }, new SocialDataProvider() {
            @Override
            public void refresh() {
            }

            @Override
            public List<Map<String, Object>> getSearchData() {
                // An empty list, so the social services see no search data from the app.
                return Collections.emptyList();
            }
        });
    }
}

/*
 * Holds the remote ad configuration for the whole process. init must run first: it replaces the
 * singleton, gives it a preference-backed config store and a regional config updater that fetches
 * over HTTP, and starts an update from the API's config parameters. Each config the updater loads
 * becomes a new ConfigAdProvider. Update and change notifications are forwarded to the listener
 * most recently set by subscribe. Until onConfigLoaded has run, getAdProvider and the supplier
 * return null.
 */
package net.brasaro.android.ads;

import android.content.Context;

import net.brasaro.android.ClockProvider;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.delegates.Action1;
import net.brasaro.android.api.delegates.Action1Proxy;
import net.brasaro.android.api.delegates.Action2;
import net.brasaro.android.api.delegates.Action2Proxy;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.remoteconfig.ConfigKey;
import net.brasaro.android.api.remoteconfig.ConfigListener;
import net.brasaro.android.api.remoteconfig.ConfigObserver;
import net.brasaro.android.api.remoteconfig.ConfigStorage;
import net.brasaro.android.api.remoteconfig.JsonRegionalConfigFactory;
import net.brasaro.android.api.remoteconfig.RegionalConfig;
import net.brasaro.android.api.remoteconfig.RegionalConfigUpdater;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.MappingJsonFactory;

import unnamed.AppInfo;
import unnamed.AppInfoParser;
import unnamed.HttpFetcher;
import unnamed.RemoteConfigLoader;
import unnamed.ValueHolder;

public final class AdManager {
    /**
     * subscribe replaces the action on both proxies and unsubscribe sets both to null.
     */
    private final Action1Proxy<ConfigKey> configListeners = new Action1Proxy<>();
    private final Action2Proxy<ConfigKey, ConfigKey> configPairListeners = new Action2Proxy<>();
    /**
     * Reads the field on every get, so anyone holding the supplier sees the latest provider after
     * a reload.
     */
    private final DialogDelegate<AdRemoteConfig> adProviderSupplier = new DialogDelegate<AdRemoteConfig>() {
        @Override
        public final AdRemoteConfig get() {
            return adProvider;
        }
    };
    private RegionalConfigUpdater remoteConfigManager;
    private ConfigStorage configStorage;
    private AdRemoteConfig adProvider;
    /**
     * Null until init is called; getInstance returns whatever init stored last.
     */
    private static AdManager instance;

    public static AdManager getInstance() {
        return instance;
    }

    public final ConfigStorage getConfigStorage() {
        return configStorage;
    }

    public final DialogDelegate<AdRemoteConfig> getAdProviderSupplier() {
        return adProviderSupplier;
    }

    public final AdRemoteConfig getAdProvider() {
        return adProvider;
    }

    public final AdRemoteConfig getRemoteConfig() {
        return getAdProvider();
    }

    /**
     * The app banner of the results screen: the "appBanner" object of the stored config, AppInfo.EMPTY
     * when there is none.
     */
    public final AppInfo getBannerConfig() {
        try {
            // Parses the whole stored payload as JSON and takes its appBanner member, which is
            // null when that member is absent.
            JsonNode banner = new MappingJsonFactory().createJsonParser(configStorage.getPayload()).readValueAsTree().get("appBanner");
            // A missing member is passed on as a null string for the parser to handle.
            return new AppInfoParser(new MappingJsonFactory()).parseAppInfo(banner == null ? null : banner.toString());
        } catch (Exception e) {
            // Any exception while reading or parsing falls back to the empty app info.
            return AppInfo.EMPTY;
        }
    }

    public final RegionalConfigUpdater getRemoteConfigManager() {
        return remoteConfigManager;
    }

    public final void subscribe(final ConfigListener listener) {

        configListeners.setAction(new Action1<ConfigKey>() {
            @Override
            public final void invoke(ConfigKey data) {
                listener.notifyUpdated(data);
            }
        });
        configPairListeners.setAction(new Action2<ConfigKey, ConfigKey>() {
            @Override
            public final void invoke(ConfigKey data1, ConfigKey data2) {
                listener.notifyChanged(data1, data2);
            }
        });
        // Asks the updater to refresh once the new actions are in place; this is skipped before
        // init has built the updater.
        if (remoteConfigManager != null) {
            remoteConfigManager.refresh();
        }
    }

    public final void addConfigListener(final ConfigListener listener) {
        subscribe(listener);
    }

    public static void init(Context context) {

        // Each call replaces the singleton, so objects obtained from an earlier instance keep that
        // instance's state and listeners.
        instance = new AdManager();

        instance.configStorage = new AdConfigStorage(context);
        // The updater shares the config store built above and reports through the observer below,
        // which writes into the static instance.
        instance.remoteConfigManager =
                new RegionalConfigUpdater(
                        new JsonRegionalConfigFactory(SettingsStore.getRefreshedInstance()),
                        new RemoteConfigLoader(new HttpFetcher()),
                        instance.configStorage,
                        new ValueHolder<RegionalConfig>(),
                        new ConfigObserver() {

                            @Override
                            public final void onConfigLoaded(RegionalConfig freshConfig) {
                                // Every loaded config replaces the provider with a new one, using
                                // a ClockProvider as its market source.
                                instance.adProvider = new ConfigAdProvider(freshConfig, new ClockProvider());
                            }

                            @Override
                            public final void onUpdated(ConfigKey data) {
                                instance.configListeners.invoke(data);
                            }

                            @Override
                            public final void onChanged(ConfigKey data1, ConfigKey data2) {
                                instance.configPairListeners.invoke(data1, data2);
                            }
                        },
                        new ClockProvider());
        // Starts the first update as soon as the updater exists.
        instance.remoteConfigManager.updateFromParams(ApiSettings.getConfigParams());

    }

    /**
     * Drops both forwarded actions; the updater itself keeps running.
     */
    public final void unsubscribe() {
        configPairListeners.setAction(null);
        configListeners.setAction(null);
    }
}

package net.brasaro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;
import com.solvito.android.database.PlistConfiguration;
import com.solvito.android.ui.StartupIntent;
import com.solvito.android.ui.activity.SolvitoBaseActivity;
import com.solvito.util.FlexibleDate;
import com.millennialmedia.android.MMSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;

import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.multiwindow.MultiWindowActivity;
import net.brasaro.android.ads.AdConfigurator;
import net.brasaro.android.ads.AdNetworkConfig;
import net.brasaro.android.ads.AdTargeting;
import net.brasaro.android.ads.AdsController;
import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.KeyFlags;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.ResponseCache;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.executors.ExecutorRegistry;
import net.brasaro.android.api.executors.NetworkExecutor;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.searchresults.SearchResultsState;
import net.brasaro.android.service.AlarmScheduler;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;
import net.brasaro.android.utility.ActivityNavigator;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.social.SocialAnalyticsListener;
import net.brasaro.social.SocialDataProvider;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.SocialSession;
import net.brasaro.social.SocialState;
import net.brasaro.social.facebook.FacebookService;
import net.brasaro.social.googlePlus.GooglePlusService;
import net.brasaro.social.weibo.WeiboService;

import unnamed.AdNetworks;
import unnamed.AdPreloader;
import unnamed.AdvertisingInfo;
import unnamed.BannerSizes;
import unnamed.BaseEventTracker;
import unnamed.BookingEvents;
import unnamed.BundleSerializer;
import unnamed.CalendarFactory;
import unnamed.CalendarProvider;
import unnamed.CallerInfoSettings;
import unnamed.CallerInfoUpdater;
import unnamed.ContextResources;
import unnamed.CrashLog;
import unnamed.CrashReporter;
import unnamed.Currencies;
import unnamed.CurrencyJsonParser;
import unnamed.CustomDimensionTracker;
import unnamed.FileExistenceChecker;
import unnamed.DatabaseManager;
import unnamed.DateDefaults;
import unnamed.DefaultAdPolicy;
import unnamed.DefaultLocationProvider;
import unnamed.DeviceInfo;
import unnamed.DeviceProfile;
import unnamed.DisplayUtils;
import unnamed.EventTracker;
import unnamed.FileChecker;
import unnamed.FormatterSetup;
import unnamed.PlaceFormatterHolder;
import unnamed.FragmentStateSaver;
import unnamed.ImageLoaderSetup;
import unnamed.LocaleInfo;
import unnamed.LocaleProvider;
import unnamed.LogTracker;
import unnamed.NetworkExecutorImpl;
import unnamed.NetworkState;
import unnamed.NumberFormats;
import unnamed.RecentSearchStore2;
import unnamed.ResourceLookup;
import unnamed.ResultStateRegistry;
import unnamed.SearchActionProvider;
import unnamed.SearchEvents;
import unnamed.ServiceLocator;
import unnamed.SessionTracker;
import unnamed.SocialEventReporter;
import unnamed.SocialStateListener;
import unnamed.SocialStateWatcher;
import unnamed.StateRestorer;
import unnamed.SwrveManager;
import unnamed.SwrveStartEventDispatcher;
import unnamed.TrackingEvent;
import unnamed.TrackingHub;
import unnamed.TrackingStorage;
import unnamed.UiModel;
import unnamed.ValueHolder;
import unnamed.UserPreferences;
import unnamed.UserPreferencesSync;
import unnamed.WatchedSearchChecker;
import unnamed.WindowConfig;
import unnamed.WindowLauncher;

/**
 * Wires the app's process-wide singletons and static hooks. Later steps in initializeApp read
 * state that earlier steps configured, so reordering them can break startup.
 */
public final class AppInitializer {

    private final Application application;
    /**
     * Both trackers stay null until initializeApp reaches the analytics step, so the getters
     * return null before that.
     */
    private AnalyticsTracker tracker;
    private com.google.android.gms.analytics.d gaTracker;

    public final EventTracker getTracker() {
        return tracker;
    }

    public final com.google.android.gms.analytics.d getGaTracker() {
        return gaTracker;
    }

    public AppInitializer(Application application) {
        this.application = application;
    }

    /**
     * Drops the in-memory place cache and the cached service responses. Nothing else is rebuilt
     * here.
     */
    public final void clearCaches() {
        Place.clearCache();
        ResponseCache.getInstance(application).clear();
    }

    /**
     * Runs every startup step in a fixed order. AppConfig.load must come before anything that
     * reads AppConfig, and the settings, database and registries must exist before the objects
     * that capture them are built.
     */
    public final void initializeApp() {
        final Resources resources = application.getResources();
        final PackageManager packageManager = application.getPackageManager();

        final DisplayMetrics screenSizeInfo = DisplayUtils.getDisplayMetrics(application);
        String.format("Display size: x=%spx , y=%spx, xdpi=%s, ydpi=%s", screenSizeInfo.widthPixels, screenSizeInfo.heightPixels, screenSizeInfo.xdpi, screenSizeInfo.ydpi);

        final Context context = application;

        // A missing or unreadable currencies asset is swallowed, so startup continues without
        // Currencies initialized.
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("currencies_data.json"));
            Currencies.initialize(new CurrencyJsonParser(inputStreamReader));
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to load currencies data file: ").append(e.getMessage());
        }

        // ResourceBundle.getBundle throws MissingResourceException when no "configuration" bundle
        // exists. Nothing catches it here, so startup stops.
        final ResourceBundle configurationFile = ResourceBundle.getBundle("configuration");
        net.brasaro.android.api.AppConfig.load(configurationFile);
        DeviceInfo.initialize(resources, packageManager, net.brasaro.android.api.AppConfig.getStartupLink());

        // Created before the ad targeting and the locale factory below, which both hold on to this
        // instance.
        final SettingsStore settings = SettingsStore.init(application);

        final DeviceInfo deviceInfo = DeviceInfo.getInstance();

        AdConfigurator.initialize(
                new AdNetworkConfig(AdNetworks.getInstance()),
                net.brasaro.android.api.AppConfig.getBuildConfig(),
                AdConfigurator.getDefaultPlacements(),
                new DefaultAdPolicy(),
                AdConfigurator.getRefreshPolicy(),
                AdConfigurator.createTargeting(
                        new AdTargeting(application, settings),
                        deviceInfo
                )
        );

        WeiboService.initialize("YOUR_WEIBO_APP_KEY");
        FacebookService.initialize(SwrveManager.getInstance().resolveFacebookAppId(net.brasaro.android.api.AppConfig.getBuildConfig().getManifestPackage()).toUpperCase(),
                LocalizedStrings.getFacebookSettings());
        GooglePlusService.initialize(application);

        // Date defaults use UTC, the same zone TripFormatter uses to count nights.
        DateDefaults.setTimeZone(TimeZone.getTimeZone("UTC"));

        FlexibleDate.setCalendarProvider(new CalendarProvider() {
            @Override
            public final Calendar getCalendar() {
                return CalendarFactory.newCalendar();
            }
        });
        DeviceProfile.setDeviceInfo(deviceInfo);

        // The factory hands out the same settings object on every call, so locale reads also see
        // the values loaded by settings.restore() further down.
        LocaleProvider.setFactory(new LocaleProvider.LocaleFactory() {
            @Override
            public final LocaleInfo createLocale() {
                return settings;
            }
        });

        NetworkState.initialize(application);

        MultiWindowManager.initialize(application);

        // Must run before the debug endpoint override below, which reads a restored setting.
        settings.restore();

        ServiceEndpoints.configure(
                net.brasaro.android.api.AppConfig.getBuildConfig(),
                net.brasaro.android.api.AppConfig.getEndpoints(),
                net.brasaro.android.api.AppConfig.getVersionInfo(),
                net.brasaro.android.api.AppConfig.getInstallInfo()
        );

        if (net.brasaro.android.api.AppConfig.getBuildConfig().isDebug()) {
            ServiceEndpoints.getInstance().setOverride(settings.getDebugEndpoint());
        }

        // Crashes recorded by recordCrash in a previous run are attached as custom data before the
        // reporter starts. This way they travel with this session's reports.
        CrashLog crashPersister = CrashLog.from(application);
        List<String> storedCrashes = crashPersister.getStoredCrashes();
        if (storedCrashes.size() > 0) {
            CrashReporter.addCustomData(buildCrashKeys(storedCrashes));
        }
        CrashReporter.start(application, net.brasaro.android.api.AppConfig.getCrashReportingConfig().getApiKey());

        // Captured after CrashReporter.start, so whatever default handler is in place by then
        // still receives main-thread crashes.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable ex) {
                // Only main-thread crashes are recorded and handed on to the previous handler.
                // Throwables on other threads are logged and dropped, so the process keeps
                // running.
                if (thread == application.getMainLooper().getThread()) {
                    // The heap dump is attempted only in debug builds and only for
                    // OutOfMemoryError. Any failure while dumping is ignored so the crash still
                    // reaches the chained handler.
                    if (net.brasaro.android.api.AppConfig.getBuildConfig().isDebug() && ex instanceof OutOfMemoryError) {
                        System.gc();
                        try {
                            android.os.Debug.dumpHprofData("/sdcard/ssdmp.hprof");
                        } catch (Exception ignored) {
                        }
                    }
                    CrashLog.getInstance().recordCrash();
                    defaultHandler.uncaughtException(thread, ex);
                } else {
                    // crashes on background threads are only logged, not rethrown
                    Map<String, String> map = new HashMap<>();
                    String fullMessage = ex.getMessage();
                    StackTraceElement[] stackTrace = ex.getStackTrace();
                    // getMessage may be null, so this entry can hold a null value.
                    map.put("message title", fullMessage);
                    if (stackTrace != null) {
                        // Each stack frame is stored under its index as the key: "0", "1", and so
                        // on.
                        int i = 0;
                        for (StackTraceElement stackTraceElement : stackTrace) {
                            map.put(String.valueOf(i), stackTraceElement.toString());
                            i++;
                        }
                    }
                    net.brasaro.android.api.AnalyticsTracker.logEventWithAttributes("ignored background thread crash", map);
                }
            }
        });

        LocalizedText.setStrings(new LocalizedStrings(application));

        FormatterSetup.initialize(
                new ContextResources(application),
                SettingsStore.getInstance(),
                new NumberFormats()
        );
        // The place labels of the search form, results and widget screens.
        PlaceFormatterHolder.init(application);

        WidgetSetup.initialize(application);

        // When enabled, the startup link becomes a VIEW intent for the current market.
        // StartupIntent keeps it for later use.
        if (net.brasaro.android.api.AppConfig.getStartupLink().hasStoreLink()) {
            String br = net.brasaro.android.api.AppConfig.getStartupLink().getStoreLink(net.brasaro.android.api.AppConfig.getBuildConfig().getManifestPackage());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(br));
            StartupIntent.set(intent);
        }

        // The primary path resolver is always pushed first. The fallback is pushed on top only
        // when the primary database file is missing or its configuration cannot be read.
        DatabaseResolver resolver = new DatabaseResolver();
        Stack<PathResolver> resolvers = new Stack<>();
        PathResolver firstResolver = resolver.primary(application);
        resolvers.push(firstResolver);
        FileChecker fileChecker = new FileExistenceChecker();
        // Starts as true, so an exception thrown before the assignment still selects the fallback.
        // The finally block decides after either outcome.
        boolean fallbackRequired = true;
        try {
            String databaseFileName = firstResolver.resolve(PlistConfiguration.load(application, "db_conf.plist").getString("configuration.database_file"));
            fallbackRequired = !fileChecker.exists(databaseFileName);
        } catch (Exception ex) {
            // unreadable configuration or database: use the fallback location
            fallbackRequired = true;
        } finally {
            if (fallbackRequired) {
                resolvers.push(resolver.fallback(application));
            }
        }
        DatabaseManager.initialize(application, resolvers);

        // Runs after LocalizedText.setStrings, which supplies the language. When the check returns
        // false, the database contents are cleared and the language is checked and marked again.
        if (!KeyFlags.checkAndMark(LocalizedText.getLanguage())) {
            DatabaseManager.getInstance().getDatabase().clear();
            KeyFlags.checkAndMark(LocalizedText.getLanguage());
        }

        // Runs only after DatabaseManager has been initialized.
        Place.loadDefaults();

        SolvitoBaseActivity.setHomeAction(new Runnable() {
            @Override
            public final void run() {
                net.brasaro.android.api.AnalyticsTracker.trackAction("ActionBarHomeIconPressed");
            }
        });
        SolvitoBaseActivity.setHomeButtonEnabled(true);
        SolvitoBaseActivity.setHomeIcon(net.brasaro.android.R.drawable.brasaro_actionbar_home_icon);
        SolvitoBaseActivity.setHomeActivity(RealSearchActivity.class);

        if (net.brasaro.android.api.AppConfig.getBuildConfig().isChineseBuild()) {
            SolvitoBaseActivity.setBanner(net.brasaro.android.R.drawable.brasaro_banner_chinese);
        } else {
            SolvitoBaseActivity.setBanner(net.brasaro.android.R.drawable.brasaro_banner);
        }

        Search.CabinClass.Economy.setNameResource(net.brasaro.android.R.string.cabin_class_economy);
        Search.CabinClass.PremiumEconomy.setNameResource(net.brasaro.android.R.string.cabin_class_premium_economy);
        Search.CabinClass.Business.setNameResource(net.brasaro.android.R.string.cabin_class_business);
        Search.CabinClass.First.setNameResource(net.brasaro.android.R.string.cabin_class_first_class);

        ImageLoaderSetup.initialize(application);

        // Fragments with these tags have their state saved by default.
        Set<String> includeStateByDefaultFragmentTags = new HashSet<>();
        includeStateByDefaultFragmentTags.add("ITINERARY_STATE_FILTER");
        includeStateByDefaultFragmentTags.add("STATE_SEARCH_RESULT");
        FragmentStateSaver stateSaver = new FragmentStateSaver(application, includeStateByDefaultFragmentTags);
        // Multi-window state lives in private shared preferences. When there is nothing to
        // restore, the provider supplies a default Search.
        final SharedPreferences multiWindowPreferences = application.getSharedPreferences("SkyscannerMultiWindowState", Context.MODE_PRIVATE);

        final StateRestorer stateRestorer = new StateRestorer(multiWindowPreferences,
                new BundleSerializer(),
                new SearchSerializeHelper(),
                WindowConfig.getDefaults(),
                new ObjectProvider() {
                    @Override
                    public final Object provide() {
                        return Search.createDefault();
                    }
                });

        RecentSearchStore2.initialize(
                stateSaver,
                stateRestorer,
                RealSearchActivity.class,
                new WindowLauncher(MultiWindowManager.getInstance(), WindowConfig.getMaxWindows(application), WindowConfig.getClock()),
                MultiWindowActivity.class,
                new SearchPersister(),
                SettingsStore.getInstance());

        // The social services are initialized above, before their providers are registered with
        // the registry here.
        SocialServiceRegistry.initialize(application, SettingsStore.getInstance(), new SocialListener(), new SocialCallbacks());
        final SocialServiceRegistry socialRegistry = SocialServiceRegistry.getInstance();

        // This is the same object as socialRegistry.
        final net.brasaro.social.SocialServiceRegistry registry = socialRegistry;
        registry.addProvider(WeiboService.getInstance().getProvider());
        registry.addProvider(FacebookService.getInstance().getProvider());
        registry.addProvider(GooglePlusService.getInstance().getProvider());
        registry.addLogoutListener(new LogoutToastNotifier(new Handler(), application));

        // Social state changes reported by the watcher are forwarded into the registry.
        SocialStateWatcher.watch(net.brasaro.android.api.AppConfig.getBuildConfig(), settings, new SocialStateListener() {
            @Override
            public final void onStateChanged(SocialState socialState) {
                socialRegistry.updateState(socialState);
            }
        });

        AdsController.initialize(application);

        AdPreloader.setProvider(new ObjectProvider() {
            @Override
            public final Object provide() {
                return AdsController.getInstance().getAdProvider();
            }
        });
        // The codeshare labels of the itinerary rows and journey details read the live remote config.
        unnamed.ComponentLocator.install(new unnamed.ResourceStrings(resources),
                new net.brasaro.android.api.delegates.DialogDelegate<net.brasaro.android.ads.AdRemoteConfig>() {
            @Override
            public final net.brasaro.android.ads.AdRemoteConfig get() {
                return net.brasaro.android.ads.AdManager.getInstance().getRemoteConfig();
            }
        });

        // Must follow the registry's initialization, because the sync reads its user store.
        new UserPreferencesSync().sync(UserPreferences.getInstance(application), SocialServiceRegistry.getInstance().getSession());

        // The session is read here so it can be passed to SwrveManager.start below.
        SocialSession socialSession = registry.getSession();

        new CallerInfoUpdater(net.brasaro.android.api.AppConfig.getCallerConfig(), new CallerInfoUpdater.Listener() {
            @Override
            public final void onCallerId(String callerId) {
                CallerInfoSettings.setCallerId(callerId);
            }

            @Override
            public final void onCallerInfoId(String callerInfoId) {
                CallerInfoSettings.setCallerInfoId(callerInfoId);
            }

            @Override
            public final void onEnabledChanged(boolean callerInfoEnabled) {
                CallerInfoSettings.setEnabled(callerInfoEnabled);
            }
        });

        TrackingHub.getInstance().addDebugTracker(new LogTracker());

        // This is where gaTracker and tracker get their values. Anything that asks for them
        // earlier sees null.
        gaTracker = com.google.android.gms.analytics.a.a(context).a(net.brasaro.android.api.AppConfig.getAnalyticsConfig().getTrackingId());
        tracker = new AnalyticsTracker(gaTracker);
        TrackingHub.getInstance().addTracker(tracker);
        new CustomDimensionTracker(SettingsStore.getInstance(), net.brasaro.android.api.AppConfig.getAnalyticsConfig(), tracker);
        new SessionTracker(tracker, new TrackingStorage(context));
        unnamed.DayViewEventTracker.register(new unnamed.AnalyticsTracker2());
        unnamed.WatchedSearchTracker.init(new unnamed.AnalyticsTracker2());
        net.brasaro.android.events.EventBus.getInstance().register(new unnamed.ErrorTracker(), net.brasaro.android.api.executors.SearchFailedEvent.class);

        AdvertisingInfo advertisingInfo = new AdvertisingInfo(context);

        SwrveManager.getInstance().start(gaTracker,
                advertisingInfo.getId(),
                net.brasaro.android.api.AppConfig.getAnalyticsConfig(),
                net.brasaro.android.api.AppConfig.getBuildConfig(),
                net.brasaro.android.api.AppConfig.getVersionInfo(),
                net.brasaro.android.api.AppConfig.getInstallInfo(),
                socialSession);

        // One dispatcher instance is shared by search events and booking events.
        SwrveStartEventDispatcher solvitoSwrveStartEventDispatcher = new SwrveStartEventDispatcher();
        SearchEvents.setDispatcher(solvitoSwrveStartEventDispatcher);
        BookingEvents.setDispatcher(solvitoSwrveStartEventDispatcher);

        SavedSearches.initialize(
                application,
                new JsonFileStore(new File(context.getCacheDir(), "SkyscannerRecentSearchesJson")),
                new JsonFileStore(new File(context.getCacheDir(), "SkyscannerWatchedSearchesJson")),
                socialRegistry.createHistoryService(new ValueHolder<Void>()),
                socialRegistry.getAccountManager(),
                deviceInfo,
                new ActivityFeatureFactory() {
                    @Override
                    public final ActivityNavigator createActivityHelper(Activity activity) {
                        return new ActivityNavigatorImpl(activity);
                    }

                    @Override
                    public final android.support.v4.view.ActionProvider createFragment(Activity activity, UiModel uiModel) {
                        return new SearchActionProvider(activity, uiModel);
                    }
                },
                SettingsStore.getInstance());

        // Must follow SavedSearches.initialize, because the checker reads its watched searches.
        AlarmScheduler alarmManager = new AlarmScheduler(
                new WatchedSearchChecker(SavedSearches.getWatchedSearches())
        );

        alarmManager.schedule(application);

        // A single holder backs both SearchResultsState and ResultStateRegistry, so the two always
        // see the same state.
        SearchStateHolder searchStateHolder = new SearchStateHolder();
        SearchResultsState.setStateHolder(searchStateHolder);
        ResultStateRegistry.setHolder(searchStateHolder);

        AdPreloader.getInstance().start(application);

        logSystemFeatures(packageManager);

        // MMSDK is initialized only on API level 10 and above.
        if (Build.VERSION.SDK_INT >= 10) {
            MMSDK.initialize(application);
        }

        ExecutorRegistry.getInstance().register(new NetworkExecutorImpl(), NetworkExecutor.class);

        // Must follow AdsController.initialize, which supplies the ad settings.
        BannerSizes.initialize(new ResourceLookup(resources), AdsController.getInstance().getAdSettings());

        ServiceLocator.initialize(application);
        ServiceLocator.instance.register(new DefaultLocationProvider(), DefaultLocationProvider.class);

    }

    /**
     * Logs every system feature name followed by ";". For example, features f1 and f2 give
     * "f1;f2;". A null or empty feature list logs an empty string.
     */
    private void logSystemFeatures(PackageManager packageManager) {
        Map<String, String> properties = new HashMap<>();

        String features = "";
        FeatureInfo[] availableFeatures = packageManager.getSystemAvailableFeatures();

        if (availableFeatures != null) {
            for (FeatureInfo feature : availableFeatures) {
                features += feature.name + ";";
            }
        }
        properties.put("Features", features);

        net.brasaro.android.api.AnalyticsTracker.logEventWithAttributes("AvailableSystemFeatures", properties);
    }

    /**
     * Keys are numbered from 1 and padded to two digits. For example, 1 gives crashOrder_01, 9
     * gives crashOrder_09, 10 gives crashOrder_10 and 100 gives crashOrder_100. Text order matches
     * list order only up to 99 crashes.
     */
    private HashMap<String, String> buildCrashKeys(List<String> crashes) {
        HashMap<String, String> crashKeys = new HashMap<String, String>();
        int i = 1;
        for (String crash : crashes) {
            String key = i < 10 ? "crashOrder_0" : "crashOrder_";
            key += String.valueOf(i);
            crashKeys.put(key, crash);
            i++;
        }
        return crashKeys;
    }


    /**
     * Connects the social registry to SavedSearches. SavedSearches is initialized after the
     * registry is created, so these callbacks rely on it existing by the time they are invoked.
     */
    private static final class SocialCallbacks implements SocialDataProvider {


        public SocialCallbacks() {

        }

        @Override
        public final void refresh() {
            SavedSearches.getInstance().reload();
        }

        @Override
        public final List<Map<String, Object>> getSearchData() {
            return SavedSearches.getInstance().getSerializedSearches();
        }
    }

    /**
     * This is an inner class so it can read the outer tracker. The null checks are needed because
     * the registry receives this listener before tracker is assigned.
     */
    public final class SocialListener implements SocialAnalyticsListener {
        @Override
        public final void trackEvent(String action, String label, String value) {
            SocialEventReporter.trackEvent(action, label, value);
        }

        public SocialListener() {
        }

        @Override
        public final void onSignedIn(String sectionName) {
            if (tracker != null) {
                // Custom dimension 9 holds the signed-in section. Signing out sets it to "" rather
                // than removing it.
                tracker.setCustomDimension(9, sectionName);
            }
        }

        @Override
        public final void onSignedOut() {
            if (tracker != null) {
                tracker.setCustomDimension(9, "");
            }
        }
    }

    public static final class AnalyticsTracker extends BaseEventTracker implements CustomDimensionTracker.Sink {
        private final com.google.android.gms.analytics.d tracker;

        public AnalyticsTracker(com.google.android.gms.analytics.d tracker) {
            super(tracker);
            this.tracker = tracker;
        }

        @Override
        public final void setCustomDimension(int action, String value) {
            com.google.android.gms.analytics.b.a eventBuilder = new com.google.android.gms.analytics.b.a().a(action, value);
            tracker.a(eventBuilder.a());
        }

        @Override
        public final void track(TrackingEvent event) {
            super.track(event);
            StringBuilder sb = new StringBuilder();
            sb.append("(").append(event.getCategory()).append(", ").append(event.getAction()).append(", ").append(event.getLabel()).append(")");
        }

        @Override
        public final void trackScreen(String section) {
            super.trackScreen(section);
        }
   }

}

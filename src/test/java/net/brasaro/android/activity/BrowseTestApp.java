/*
 * Builds the app's services for browse-screen tests, with a local server standing in for the
 * remote endpoints and a real SearchService bound through Robolectric. start() must run first: it
 * brings up the database, server, configuration and settings, then ads, social services, text,
 * windows and recent-search state, and last builds the service and registers its binder so any
 * bind from the app context gets it. engine() binds the way a screen does; firstResult waits for
 * one answer from a search; idleUntil runs the main looper while a condition is false; stop() ends
 * the service and the server.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.solvito.android.database.DatabaseResolver;
import com.solvito.android.database.PathResolver;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import net.brasaro.android.TestSocial;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.SearchPersister;
import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.ads.AdConfigurator;
import net.brasaro.android.ads.AdNetworkConfig;
import net.brasaro.android.ads.AdTargeting;
import net.brasaro.android.ads.AdsController;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.ServiceEndpoints;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.SearchEngine;
import net.brasaro.android.api.SearchResultListener;
import net.brasaro.android.api.exception.ServerRequestException;
import net.brasaro.android.api.searchresults.SearchResult;
import net.brasaro.android.service.SearchService;
import net.brasaro.android.service.SearchServiceBinder;
import net.brasaro.android.service.SearchServiceConnection;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AdNetworks;
import unnamed.BuildFlags;
import unnamed.BundleSerializer;
import unnamed.Clock;
import unnamed.Currencies;
import unnamed.CurrencyJsonParser;
import unnamed.DatabaseManager;
import unnamed.DefaultAdPolicy;
import unnamed.DeviceInfo;
import unnamed.FragmentStateSaver;
import unnamed.PlaceFormatterHolder;
import unnamed.RecentSearchStore2;
import unnamed.StateRestorer;
import unnamed.WindowConfig;
import unnamed.WindowLauncher;

/**
 * The app's services as its start sets them up, with the local server on 127.0.0.1 (port 0)
 * behind the search service that the browse screens bind to.
 */
public final class BrowseTestApp {
    /**
     * The Robolectric application, shared by every step below.
     */
    public final Context context = RuntimeEnvironment.getApplication();
    LocalServer server;
    public SearchService service;

    /**
     * The places database, the local server (with the given worker count) as the endpoints' override,
     * the configuration, currencies and fresh settings in GBP.
     */
    public static LocalServer startServerAndSettings(Context context, int workers) throws Exception {
        // Gives the data directory a file system with 1024 blocks in each count, so free-space
        // queries made during set-up get nonzero numbers.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
        Stack<PathResolver> resolvers = new Stack<PathResolver>();
        resolvers.push(new DatabaseResolver().primary(context));
        DatabaseManager.initialize(context, resolvers);
        // Clears places cached by an earlier test, so places are read again from the database just
        // set up.
        Place.clearCache();
        // Port 0 lets the system pick a free port; the chosen address is read back from getBaseUrl
        // below.
        LocalServer server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, workers).start();

        AppConfig.load(ResourceBundle.getBundle("configuration"));
        ServiceEndpoints.configure(AppConfig.getBuildConfig(), AppConfig.getEndpoints(), AppConfig.getVersionInfo(),
                AppConfig.getInstallInfo());
        // The override makes requests built from the endpoints go to the local server instead of
        // the configured hosts.
        ServiceEndpoints.getInstance().setOverride(server.getBaseUrl());
        Field settings = SettingsStore.class.getDeclaredField("instance");
        settings.setAccessible(true);
        // Dropping the static settings instance makes the init below build new settings rather
        // than reuse those of an earlier test.
        settings.set(null, null);
        Currencies.initialize(new CurrencyJsonParser(new InputStreamReader(context.getAssets().open("currencies_data.json"), "UTF-8")));
        // Currencies are loaded first, and GBP is stored before any screen reads the settings.
        SettingsStore.init(context).setCurrencyCode("GBP");
        return server;
    }

    public BrowseTestApp start() throws Exception {
        // One worker on the local server.
        server = startServerAndSettings(context, 1);
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        // A paid build: the screens' ad slots stay empty.
        AdConfigurator.initialize(new AdNetworkConfig(AdNetworks.getInstance()), new BuildFlags() {
            public boolean isPaid() {
                return true;
            }

            public String getManifestPackage() {
                return context.getPackageName();
            }

            public boolean isRelease() {
                return true;
            }

            public boolean isChineseBuild() {
                return false;
            }

            public boolean isDebugInfo() {
                return false;
            }

            public boolean isDebug() {
                return false;
            }
        }, AdConfigurator.getDefaultPlacements(), new DefaultAdPolicy(), AdConfigurator.getRefreshPolicy(),
                new AdTargeting(context, SettingsStore.getInstance()));
        AdsController.initialize(RuntimeEnvironment.getApplication());
        // The social registry also reads SettingsStore.getInstance(), so this follows the settings
        // set-up.
        TestSocial.init(context);
        // The sign-in promotion, which the form shows once while social sign-in is on, has been shown.
        SettingsStore.getInstance().markShown();
        LocalizedText.setStrings(new LocalizedStrings(context));
        PlaceFormatterHolder.init(context);
        // The window manager is initialized here because the launcher below takes
        // MultiWindowManager.getInstance().
        MultiWindowManager.initialize(context);
        // Window state goes to a preferences file of its own, and a window with no saved search
        // starts from the default search.
        StateRestorer restorer = new StateRestorer(context.getSharedPreferences("BrowseTestWindows", Context.MODE_PRIVATE),
                new BundleSerializer(), new SearchSerializeHelper(), WindowConfig.getDefaults(), new ObjectProvider() {
                    @Override
                    public Object provide() {
                        return Search.createDefault();
                    }
                });
        RecentSearchStore2.initialize(new FragmentStateSaver(RuntimeEnvironment.getApplication(), Collections.singleton("STATE_SEARCH_RESULT")),
                restorer, android.app.Activity.class, new WindowLauncher(MultiWindowManager.getInstance(), 8, new Clock() {
                    @Override
                    public Date now() {
                        return new Date();
                    }

                    @Override
                    public Calendar newCalendar() {
                        return Calendar.getInstance();
                    }
                }), android.app.Activity.class, new SearchPersister(), null);

        service = Robolectric.buildService(SearchService.class).create().get();
        // Registers the service's binder for its component, so a bindService call for
        // SearchService from this app is answered with that binder.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, SearchService.class), service.onBind(new Intent(context, SearchService.class)));
        return this;
    }

    /** The engine a screen gets when it binds to the search service. */
    public SearchEngine engine() {
        // A one-element array lets the listener store the binder in a local that the method
        // returns.
        final SearchServiceBinder[] bound = new SearchServiceBinder[1];
        new SearchServiceConnection(new SearchServiceConnection.Listener() {
            @Override
            public void onServiceReady(SearchServiceBinder binder) {
                bound[0] = binder;
            }
        }).bind(context);
        // The connection callback arrives through the main looper; after idling, the binder must
        // have arrived, otherwise the dereference below throws NullPointerException.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return bound[0].getSearchEngine();
    }

    /** The first answer of the search, as a screen listening to it gets it. */
    public static SearchResult firstResult(SearchEngine engine, Search search) throws InterruptedException {
        // A blocking queue takes the first answer, result or server error, whichever thread
        // delivers it.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
        engine.startSearch(search, new SearchResultListener() {
            @Override
            public void onSearchResult(SearchResult result, SearchEngine.SearchExecutionMetaData metaData) {
                answers.add(result);
            }

            @Override
            public void onServerError(ServerRequestException exception) {
                answers.add(exception);
            }

            @Override
            public boolean supportsResultType(Class resultType) {
                // Accepts every result type, so the first result of any kind is taken.
                return true;
            }
        });
        // Waits up to 15 seconds; a timeout yields null, and the assertion then fails with the
        // message showing what arrived.
        Object answer = answers.poll(15, TimeUnit.SECONDS);
        assertTrue("got " + answer, answer instanceof SearchResult);
        return (SearchResult) answer;
    }

    public void stop() {
        // Null checks let stop run after a start that failed before the service or the server was
        // made.
        if (service != null) {
            service.onDestroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most about 15 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds with a 50 ms sleep each, which gives the 15 seconds plus the time
        // spent idling.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more, so a condition that becomes true on the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}

/*
 * Tests RegionalConfigUpdater against a local HTTP server that serves a config file, with a
 * downloader that counts its calls, ad config storage in a Robolectric application, and an
 * executor that runs tasks inline. Each test primes the storage URL, payload or last-modified
 * time, then calls updateFromParams and/or refresh. It checks the config the observer got in
 * onConfigLoaded and what storage now holds. The served file's modification time is set two days
 * back before each test, so the server's answer can be compared against the stored last-modified
 * time.
 */
package net.brasaro.android.api.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;
import net.brasaro.android.ads.AdConfigStorage;
import net.brasaro.android.api.SearchParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpFetcher;
import unnamed.LocaleInfo;
import unnamed.RemoteConfigLoader;
import unnamed.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class RegionalConfigUpdaterTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Relative path of the served file; setUp changes its timestamp on disk, and one test compares
     * the stored payload with its bytes.
     */
    private static final String SERVED = "stubs/localserver/config.json";

    /**
     * Counts calls into the download lambda, so a test can tell whether a refresh reached the
     * server at all.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private LocalServer server;
    private String url;
    private AdConfigStorage storage;
    private RegionalConfigUpdater updater;
    /**
     * The last config passed to onConfigLoaded; because tasks run inline, it is set by the time
     * the updater call returns.
     */
    private RegionalConfig loaded;

    @Before
    public void setUp() throws IOException {
        // The served config was last changed two days ago.
        Files.setLastModifiedTime(Paths.get(SERVED), FileTime.fromMillis(System.currentTimeMillis() - 2 * DAY));
        // Port 0 lets the server pick a free port, so the URL is read back from getBaseUrl instead
        // of being fixed.
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000, 1).start();
        url = server.getBaseUrl() + "config.json";
        RemoteConfigLoader loader = new RemoteConfigLoader(new HttpFetcher());

        storage = new AdConfigStorage(RuntimeEnvironment.getApplication());
        // Runs pre-execute, background work and post-execute in order on the calling thread, so
        // each load finishes before the test's next line.
        TaskExecutor<Void, RegionalConfig> inline = (task, args) -> {
            task.onPreExecute();
            task.onPostExecute(task.doInBackground(args));
        };
        // The factory builds configs for an es-ES locale, and the download is wrapped only to
        // count calls before delegating to the real loader.
        updater = new RegionalConfigUpdater(new JsonRegionalConfigFactory(new Spain()), (since, from) -> {
                    downloads.incrementAndGet();
                    return loader.download(since, from);
                },
                storage, inline, new ConfigObserver() {
                    @Override
                    public void onUpdated(ConfigKey key) {
                    }

                    @Override
                    public void onChanged(ConfigKey oldKey, ConfigKey newKey) {
                    }

                    @Override
                    public void onConfigLoaded(RegionalConfig config) {
                        loaded = config;
                    }
                }, () -> "1");
    }

    @After
    public void tearDown() {
        // Stops the server after each test, since setUp starts a new one every time.
        server.stop();
    }

    @Test
    public void startReadsTheBundledDefaultAndTheConfiguredUrl() {
        // With no URL stored, updateFromParams takes remoteConfigUrl from the configuration bundle
        // and loads the bundled default, in which Codeshare is on.
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        assertTrue(loaded.isCodeshareEnabled());
        assertEquals(ResourceBundle.getBundle("configuration").getString("remoteConfigUrl"), storage.getUrl());
        assertEquals(storage.getDefaultUrl(), storage.getPayload());
    }

    @Test
    public void refreshDownloadsAConfigThatTurnsAFeatureOff() throws IOException {
        // Pointing storage at the local server first means refresh downloads the served file,
        // which turns Codeshare off and becomes the stored payload byte for byte.
        storage.setUrl(url);
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        updater.refresh();

        assertFalse(loaded.isCodeshareEnabled());
        assertEquals(new String(Files.readAllBytes(Paths.get(SERVED)), "UTF-8"), storage.getPayload());
    }

    @Test
    public void notModifiedKeepsTheStoredPayload() {
        storage.setUrl(url);
        // The stored payload turns Codeshare on; a stored last-modified time of a day and a minute
        // ago is newer than the file's two days, so the single request keeps this payload while
        // the last update time is still set to now.
        storage.setPayload("{\"Codeshare\": {\"all\": 1}}");
        // Writes the last-modified time straight into the preference file and key that this test
        // expects storage to read.
        RuntimeEnvironment.getApplication().getSharedPreferences("net.brasaro.android.ads.ConfigAdProvider", Context.MODE_PRIVATE)
                .edit().putLong("REMOTE_AD_CONFIGURATION_LAST_MODIFIED", System.currentTimeMillis() - DAY - 60000).commit();

        updater.refresh();

        assertEquals(1, downloads.get());
        assertEquals("{\"Codeshare\": {\"all\": 1}}", storage.getPayload());
        assertTrue(loaded.isCodeshareEnabled());
        assertTrue(System.currentTimeMillis() - storage.getLastUpdate().getTime() < 60000);
    }

    @Test
    public void secondRefreshTheSameDayDoesNotDownload() {
        storage.setUrl(url);
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        // The second refresh straight after the first makes no request, leaving the counter at 1.
        updater.refresh();
        updater.refresh();

        assertEquals(1, downloads.get());
    }

    /**
     * Gives the config factory a fixed es-ES locale for every test.
     */
    private static final class Spain implements LocaleInfo {
        @Override
        public String getLocale() {
            return "es-ES";
        }

        @Override
        public String getLanguageCode() {
            return "es";
        }

        @Override
        public String getCountryCode() {
            return "ES";
        }
    }
}

package net.brasaro.android.api.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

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
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String SERVED = "{\"Codeshare\": {\"all\": 1, \"es\": 0}}";

    private final AtomicInteger fullAnswers = new AtomicInteger();
    private final AtomicInteger notModifiedAnswers = new AtomicInteger();
    private final long modifiedAt = (System.currentTimeMillis() - 2 * DAY) / 1000 * 1000;
    private HttpServer server;
    private String url;
    private AdConfigStorage storage;
    private RegionalConfigUpdater updater;
    private RegionalConfig loaded;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", exchange -> {
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            if (since != null && ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modifiedAt) {
                notModifiedAnswers.incrementAndGet();
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            fullAnswers.incrementAndGet();
            byte[] body = SERVED.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";

        storage = new AdConfigStorage(RuntimeEnvironment.getApplication());
        TaskExecutor<Void, RegionalConfig> inline = (task, args) -> {
            task.onPreExecute();
            task.onPostExecute(task.doInBackground(args));
        };
        updater = new RegionalConfigUpdater(new JsonRegionalConfigFactory(new Spain()), new RemoteConfigLoader(new HttpFetcher()),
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
        server.stop(0);
    }

    @Test
    public void startReadsTheBundledDefaultAndTheConfiguredUrl() {
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        assertTrue(loaded.isCodeshareEnabled());
        assertEquals(ResourceBundle.getBundle("configuration").getString("remoteConfigUrl"), storage.getUrl());
        assertEquals(storage.getDefaultUrl(), storage.getPayload());
    }

    @Test
    public void refreshDownloadsAConfigThatTurnsAFeatureOff() {
        storage.setUrl(url);
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        updater.refresh();

        assertFalse(loaded.isCodeshareEnabled());
        assertEquals(SERVED, storage.getPayload());
    }

    @Test
    public void notModifiedKeepsTheStoredPayload() {
        storage.setUrl(url);
        storage.setPayload("{\"Codeshare\": {\"all\": 1}}");
        RuntimeEnvironment.getApplication().getSharedPreferences("net.brasaro.android.ads.ConfigAdProvider", Context.MODE_PRIVATE)
                .edit().putLong("REMOTE_AD_CONFIGURATION_LAST_MODIFIED", System.currentTimeMillis() - DAY - 60000).commit();

        updater.refresh();

        assertEquals(1, notModifiedAnswers.get());
        assertEquals(0, fullAnswers.get());
        assertEquals("{\"Codeshare\": {\"all\": 1}}", storage.getPayload());
        assertTrue(loaded.isCodeshareEnabled());
        assertTrue(System.currentTimeMillis() - storage.getLastUpdate().getTime() < 60000);
    }

    @Test
    public void secondRefreshTheSameDayDoesNotDownload() {
        storage.setUrl(url);
        updater.updateFromParams(new SearchParams(ResourceBundle.getBundle("configuration")));

        updater.refresh();
        updater.refresh();

        assertEquals(1, fullAnswers.get() + notModifiedAnswers.get());
    }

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

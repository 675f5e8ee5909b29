/*
 * Loads an account's history from a loopback server whose status and body each test sets before
 * calling. The repository goes through an auth client whose state provider reports a session, and
 * a task executor that runs every step on the calling thread. As a result, the callback's fields
 * hold the latest result as soon as loadHistory returns. The tests check that place names are
 * added and that each kind of failure maps to its own error.
 */
package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.brasaro.social.errors.AuthenticationLoginError;
import net.brasaro.social.errors.OrchestrationDownloadError;

import unnamed.BackgroundTask;
import unnamed.HistoryCallback;
import unnamed.TaskExecutor;

/**
 * The account's history read through the session's auth cookie from a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {
    private HttpServer server;
    /**
     * Read by the server handler at request time, so a test may change these between loads.
     */
    private int status;
    private String body;
    private HistoryRepository repository;
    private OrchestrationDownloadError downloadError;
    private AuthenticationLoginError authError;
    private List<Map<String, Object>> items;

    /**
     * Overwrites all three fields on each load, so assertions read the most recent result only.
     */
    private final HistoryCallback callback = new HistoryCallback() {
        @Override
        public void onLoaded(OrchestrationDownloadError downloadError, AuthenticationLoginError authError,
                             List<Map<String, Object>> items) {
            HistoryRepositoryTest.this.downloadError = downloadError;
            HistoryRepositoryTest.this.authError = authError;
            HistoryRepositoryTest.this.items = items;
        }
    };

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/history", exchange -> {
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            // Sends the exact byte length, since the UTF-8 encoding is what is written.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        ServiceEndpoints endpoints = new ServiceEndpoints("http://127.0.0.1:" + server.getAddress().getPort());
        HttpAuthClient client = new HttpAuthClient(new HttpClientFactory(), new CookieContextProvider(), endpoints,
                new AuthStateProvider() {
                    @Override
                    public SessionState2 currentState() {
                        // Reports a session with auth token "auth-1" to the auth client.
                        return new SessionState2(new SessionState2.Session("auth-1"), null);
                    }
                });
        // Runs onPreExecute, doInBackground and onPostExecute in sequence on the test thread, so
        // no waiting is needed.
        TaskExecutor<Void, Void> direct = new TaskExecutor<Void, Void>() {
            @Override
            public void execute(BackgroundTask<Void, Void> task, Void... args) {
                task.onPreExecute();
                task.onPostExecute(task.doInBackground(args));
            }
        };
        repository = new HistoryRepository(client, direct);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void hotelItemsGainTheirPlaceNames() {
        status = 200;
        // The hotel item's Place 42 matches the Id of Paris in Places. The flights item uses the
        // same place but is expected to stay as sent.
        body = "{\"IsAnonymous\": false, \"Places\": [{\"Id\": 42, \"Name\": \"Paris\"}], \"HistoryItems\": ["
                + "{\"TripItem\": {\"GeoServiceType\": \"Hotels\", \"Place\": 42}},"
                + "{\"TripItem\": {\"GeoServiceType\": \"Flights\", \"Place\": 42}}]}";

        repository.loadHistory(callback);

        assertEquals(OrchestrationDownloadError.None, downloadError);
        assertNull(authError);
        assertEquals("Paris", ((Map<?, ?>) items.get(0).get("TripItem")).get("PlaceName"));
        // The whole map is compared, so the flights item must gain no extra keys such as
        // PlaceName.
        assertEquals(Map.of("GeoServiceType", "Flights", "Place", 42), items.get(1).get("TripItem"));
    }

    @Test
    public void downServiceAnonymousAnswerAndNoServerEachHaveTheirError() {
        // A 503 answer is expected to give ServerError.
        status = 503;
        body = "{}";
        repository.loadHistory(callback);
        assertEquals(OrchestrationDownloadError.ServerError, downloadError);

        status = 200;
        // A 200 answer flagged anonymous is expected to give NotLoggedIn rather than an empty
        // list.
        body = "{\"IsAnonymous\": true}";
        repository.loadHistory(callback);
        assertEquals(OrchestrationDownloadError.NotLoggedIn, downloadError);

        // With the server stopped, the request cannot connect and gives NoConnection.
        server.stop(0);
        repository.loadHistory(callback);
        assertEquals(OrchestrationDownloadError.NoConnection, downloadError);
    }
}

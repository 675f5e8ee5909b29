/*
 * Starts a JDK HttpServer on a free loopback port that logs each request under /api/ as method,
 * URI, Cookie header and body, and answers each one with a small JSON body. HttpAuthClient and
 * SocialApiClient are pointed at it through ServiceEndpoints. Each test compares the logged lines,
 * the returned responses and the errors with what the auth state or the login reply should
 * produce. Some tests stop the server first so the clients meet a refused connection.
 */
package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * The account calls against a loopback server that records what it receives.
 */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class AccountHttpClientTest {
    /**
     * Filled by the server's handler as requests arrive.
     */
    private final List<String> received = new ArrayList<String>();
    private HttpServer server;
    private ServiceEndpoints endpoints;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; the endpoints below read the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            // getFirst returns null when no Cookie header was sent, which the log records as
            // "cookie=null".
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            try (InputStream body = exchange.getRequestBody()) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie=" + cookie
                        + " " + new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (exchange.getRequestURI().getPath().equals("/api/login")) {
                // Only the login path sets the accounts cookie, which the login test expects to
                // see returned.
                exchange.getResponseHeaders().add("Set-Cookie", "ssaccounts=acc-7; Path=/");
            }
            // The declared length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        endpoints = new ServiceEndpoints("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Stops with no delay; tests that already stopped the server stop it again here.
        server.stop(0);
    }

    /**
     * Builds a history client whose auth state provider always returns the given state.
     */
    private HttpAuthClient historyClient(ServiceEndpoints at, final SessionState2 state) {
        return new HttpAuthClient(new HttpClientFactory(), new CookieContextProvider(), at, new AuthStateProvider() {
            @Override
            public SessionState2 currentState() {
                return state;
            }
        });
    }

    @Test
    public void historyCallsCarryTheSessionCookieOnlyWhenSignedIn() {
        // A session gives the request an ssauth cookie carrying the session's value; without one
        // no cookie is sent, and the state's error is carried in the response.
        ApiResponse signedIn = historyClient(endpoints,
                new SessionState2(new SessionState2.Session("auth-1"), null)).deleteItem("42");
        ApiResponse signedOut = historyClient(endpoints,
                new SessionState2(null, AuthenticationLoginError.InvalidCredentials)).getItem("a=1&b=2");

        assertEquals(200, signedIn.response.getStatusLine().getStatusCode());
        assertEquals(AuthenticationLoginError.InvalidCredentials, signedOut.error);
        // Each line ends in a space because both requests have an empty body.
        assertEquals(List.of("DELETE /api/history/42 cookie=ssauth=auth-1 ", "GET /api/history?a=1&b=2 cookie=null "),
                received);
    }

    @Test
    public void withoutAServerTheHistoryLoadKeepsTheAuthErrorAndDeletesReportNoConnection() {
        // With the server stopped, connections to the recorded port fail.
        server.stop(0);
        SessionState2 state = new SessionState2(null, AuthenticationLoginError.Blocked);

        ApiResponse load = historyClient(endpoints, state).sendRequest();
        ApiResponse delete = historyClient(endpoints, state).deleteAll();

        assertNull(load.response);
        assertEquals(AuthenticationLoginError.Blocked, load.error);
        assertEquals(AuthenticationLoginError.NoConnection, delete.error);
    }

    private static MarketSettings market() {
        // Country, language and platform name show up in the login body; currency and environment
        // are not checked.
        return new MarketSettings() {
            @Override
            public String getNormalizedCountryCode() {
                return "ES";
            }

            @Override
            public String getDefaultLanguageCode() {
                return "es";
            }

            @Override
            public String getCurrencyCode() {
                return "EUR";
            }

            @Override
            public String getPlatformName() {
                return "android";
            }

            @Override
            public String getEnvironmentName() {
                return "Local";
            }
        };
    }

    @Test
    public void loginPostsTheCredentialsForTheMarketAndKeepsTheAccountsCookie() {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Email", "a@example.com");
        SocialApiClient client = new SocialApiClient(new HttpClientFactory(), endpoints, market(), new CookieContextProvider());

        LoginResponse login = client.login(new AuthCredentials("Facebook", values));
        client.logout(login.cookie);

        assertEquals("acc-7", login.cookie);
        // The first logged request is the login POST with no cookie and a JSON object body.
        assertTrue(received.get(0), received.get(0).matches("POST /api/login cookie=null \\{.*\\}"));
        // Each listed field only has to appear somewhere in the body, so the test does not fix the
        // field order in the JSON.
        for (String part : new String[] {"\"Provider\":\"Facebook\"", "\"Market\":\"ES\"", "\"Locale\":\"es\"",
                "\"channel\":\"android\"", "\"Credentials\":{\"Email\":\"a@example.com\"}"}) {
            assertTrue(received.get(0), received.get(0).contains(part));
        }
        // Logout sends the cookie value taken from the login reply back as the accounts cookie.
        assertEquals("DELETE /api/login cookie=ssaccounts=acc-7 ", received.get(1));
    }

    @Test
    public void loginWithoutAServerGivesTheConnectionCode() {
        server.stop(0);
        SocialApiClient client = new SocialApiClient(new HttpClientFactory(), endpoints, market(), new CookieContextProvider());
        // Registering with no server running is expected to fail with code 2.
        assertEquals(2, client.register(new AuthCredentials("Facebook", new HashMap<String, String>())).code);
    }
}

/*
 * Runs the account service's login, registration and confirmation-email calls against a loopback
 * HTTP server that keeps email and password pairs in a map. Both of the service's executors run
 * work inline, so each callback adds its result to results before the service call returns. The
 * tests then compare that ordered list with the expected outcomes. Stopping the server partway
 * through a test gives the no-connection cases.
 */
package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.TestSocial;
import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * Login, registration and the confirmation email against a loopback account server that keeps its
 * users in memory.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * Holds the server's users, keyed by email; tests may seed it directly to skip registration.
     */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<Object> results = new ArrayList<Object>();
    private HttpServer server;
    private AccountService service;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which setUp reads back to build the endpoints.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/register", exchange -> {
            JsonNode body = new ObjectMapper().readTree(exchange.getRequestBody());
            String email = body.get("email").asText();
            // The status is chosen before the put: an existing email gives 409, which the test
            // expects to become userAlreadyExists, and a new one gives 201. putIfAbsent keeps the
            // first password, so a second registration cannot overwrite it.
            int status = passwords.containsKey(email) ? 409 : 201;
            passwords.putIfAbsent(email, body.get("password").asText());
            reply(exchange, status);
        });
        // Unknown email gives 400, a matching password gives 200 plus the session cookie, and any
        // other password gives 401. The tests map these to InvalidEmail, success and
        // InvalidCredentials.
        server.createContext("/api/login", exchange -> {
            JsonNode credentials = new ObjectMapper().readTree(exchange.getRequestBody()).get("Credentials");
            String email = credentials.get("Email").asText();
            if (!passwords.containsKey(email)) {
                reply(exchange, 400);
            } else if (passwords.get(email).equals(credentials.get("Password").asText())) {
                exchange.getResponseHeaders().add("Set-Cookie", "ssaccounts=session-of-" + email + "; Path=/");
                reply(exchange, 200);
            } else {
                reply(exchange, 401);
            }
        });
        server.createContext("/api/confirmation", exchange -> reply(exchange, 200));
        server.start();

        TestSocial.init(RuntimeEnvironment.getApplication(), null);
        ServiceEndpoints endpoints = new ServiceEndpoints("http://127.0.0.1:" + server.getAddress().getPort());
        HttpClientFactory clients = new HttpClientFactory();
        // Runs tasks on the calling thread. It is passed as both executors, so callbacks land in
        // results before each service call returns.
        Executor direct = Runnable::run;
        service = new AccountService(new SocialApiClient(clients, endpoints, new Market(), new CookieContextProvider()),
                clients, endpoints, SocialServiceRegistry.getInstance(), direct, direct);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status) throws IOException {
        // A length of -1 tells HttpServer that no response body follows, so only the status
        // reaches the client.
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static AuthCredentials credentials(String email, String password) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Email", email);
        values.put("Password", password);
        // The map keys match the names the login handler reads from its Credentials object.
        return new AuthCredentials("Email", values);
    }

    private final Callbacks callback = new Callbacks();

    @Test
    public void aRegisteredUserLogsInAndTheSessionIsKept() {
        service.register(credentials("a@example.com", "secret-pw"), callback);
        // Same email with a different password: the server answers 409, and the first password
        // stays in place for the login that follows.
        service.register(credentials("a@example.com", "other-pw"), callback);
        service.login(credentials("a@example.com", "secret-pw"), callback);

        // Order matters, since results holds outcomes in arrival order.
        assertEquals(List.of(RegistrationResult.success(), RegistrationResult.userAlreadyExists(),
                LoginOutcome.success()), results);
        assertEquals("session-of-a@example.com", SocialServiceRegistry.getInstance().getSession().getUserToken());
    }

    @Test
    public void refusedLoginsStartNoSession() {
        // Seeds the user without registering, so the wrong password is the only reason the first
        // login fails.
        passwords.put("a@example.com", "secret-pw");
        service.login(credentials("a@example.com", "wrong-pw"), callback);
        service.login(credentials("b@example.com", "secret-pw"), callback);
        // From here on nothing listens on the port, so the login and the registration both expect
        // a no-connection result.
        server.stop(0);
        service.login(credentials("a@example.com", "secret-pw"), callback);
        service.register(credentials("c@example.com", "secret-pw"), callback);

        assertEquals(List.of(new LoginOutcome(AuthenticationLoginError.InvalidCredentials),
                new LoginOutcome(AuthenticationLoginError.InvalidEmail),
                new LoginOutcome(AuthenticationLoginError.NoConnection), RegistrationResult.noConnection()), results);
        assertFalse(SocialServiceRegistry.getInstance().getSession().isAvailable());
    }

    @Test
    public void theConfirmationEmailIsSentAgain() {
        // A null password is passed; the confirmation handler answers 200 whatever the body holds.
        service.requestConfirmation(credentials("a@example.com", null), callback);
        assertEquals(ResendEmailResult.Status.Success, ((ResendEmailResult) results.get(0)).status);
    }

    /**
     * Every callback adds to the same list, so one list records login, registration and resend
     * results in order.
     */
    private final class Callbacks implements LoginCallback, RegistrationCallback {
        @Override
        public void onLoginResult(LoginOutcome outcome) {
            results.add(outcome);
        }

        @Override
        public void onRegistrationResult(RegistrationResult result) {
            results.add(result);
        }

        @Override
        public void onResendEmailResult(ResendEmailResult result) {
            results.add(result);
        }
    }

    /**
     * Fixed market values handed to the API client.
     */
    private static final class Market implements MarketSettings {
        @Override
        public String getNormalizedCountryCode() {
            return "UK";
        }

        @Override
        public String getDefaultLanguageCode() {
            return "en";
        }

        @Override
        public String getCurrencyCode() {
            return "GBP";
        }

        @Override
        public String getPlatformName() {
            return "android";
        }

        @Override
        public String getEnvironmentName() {
            return "Local";
        }
    }
}

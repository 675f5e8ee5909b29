/*
 * Checks how a ResponseStatusHandler wrapping an ErrorHandler reacts to HTTP statuses. failure
 * passes in a status and body and returns the reason of the thrown ServerRequestException, or null
 * when nothing is thrown. The processor is a dynamic proxy that counts restart calls, which is how
 * retries show up. Handler and counter are fields, so within the single test each call builds on
 * the state left by earlier ones.
 */
package net.brasaro.android.api.executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import net.brasaro.android.api.exception.ServerRequestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
    private final AtomicInteger restarts = new AtomicInteger();
    /**
     * Every call on the proxy returns null; only restart is counted.
     */
    private final RequestProcessor<?> processor = (RequestProcessor<?>) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {RequestProcessor.class}, (proxy, method, args) -> {
                if (method.getName().equals("restart")) {
                    restarts.incrementAndGet();
                }
                return null;
            });
    private final ServerErrorHandler handler = new ResponseStatusHandler(new ErrorHandler());

    private ServerRequestException.Reason failure(int status, String body) throws Exception {
        try {
            handler.handleResponse(status, body.getBytes(StandardCharsets.UTF_8), processor);
        } catch (ServerRequestException e) {
            return e.getReason();
        }
        return null;
    }

    @Test
    public void aNamedReasonIsThrownAndServerErrorsAreRetriedThreeTimes() throws Exception {
        assertEquals(null, failure(200, "{}"));
        // A JSON body naming a reason yields that reason; a body that is not JSON falls back to
        // ApplicationDefaultError.
        assertEquals(ServerRequestException.Reason.DatesInPast, failure(400, "{\"reason\":\"DatesInPast\"}"));
        assertEquals(ServerRequestException.Reason.ApplicationDefaultError, failure(404, "not json"));

        // Three 503s in a row are each retried through restart without throwing; the fourth throws
        // ApplicationDefaultError.
        for (int i = 0; i < 3; i++) {
            assertEquals(null, failure(503, ""));
        }
        assertEquals(3, restarts.get());
        assertEquals(ServerRequestException.Reason.ApplicationDefaultError, failure(503, ""));

        // After a 200, a 500 is retried again and raises the count to 4, so a success resets the
        // retry budget.
        failure(200, "{}");
        assertEquals(null, failure(500, ""));
        assertEquals(4, restarts.get());
        // A 302 is treated as a failure and reported as InternalServerError.
        try {
            handler.handleResponse(302, new byte[0], processor);
            fail();
        } catch (ServerRequestException e) {
            assertEquals(ServerRequestException.Reason.InternalServerError, e.getReason());
        }
    }
}

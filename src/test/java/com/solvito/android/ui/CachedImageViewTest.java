/*
 * Tests the remote image view against a local HTTP server that serves a 12 by 7 PNG at one path
 * and counts every request. A view shows its placeholder or spinner at once and fetches in the
 * background. It swaps in the bitmap when work posted to the main looper runs. A second view for
 * the same URL gets the bitmap straight away, with no new request. A path the server has no
 * context for gets a 404 reply, and the view falls back to its placeholder.
 */
package com.solvito.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachedImageViewTest {
    private HttpServer server;
    private String base;
    /**
     * Counts hits on the image path, so the test can prove the second view did not download again.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        // The pixel content does not matter. Only the decoded width of 12 is checked later.
        Bitmap logo = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();

        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Polls up to 200 times at 25 ms each, about five seconds, and stops early once the shown
     * drawable is no longer the loading one. Each round idles the main looper, so results posted
     * by the background download get applied. On timeout it simply returns, and the assertions
     * that follow fail.
     */
    private static void awaitDrawable(CachedImageView view, Drawable loading) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == loading; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsOnceThenShowsTheImageFromTheCache() throws Exception {
        Drawable placeholder = new ColorDrawable(0);
        CachedImageView first = new CachedImageView(RuntimeEnvironment.getApplication());
        first.setPlaceholder(placeholder);
        // With the spinner off, the placeholder itself is shown while loading, which the next
        // assertion checks.
        first.setShowSpinner(false);

        first.setRemoteUrl(base + "/logo.png");
        assertSame(placeholder, first.getDrawable());
        awaitDrawable(first, placeholder);

        assertTrue(first.getDrawable() instanceof BitmapDrawable);
        assertEquals(12, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

        CachedImageView second = new CachedImageView(RuntimeEnvironment.getApplication());
        second.setRemoteUrl(base + "/logo.png");
        // There is no waiting here: the bitmap must already be on hand from the cache when
        // setRemoteUrl returns.
        assertTrue(second.getDrawable() instanceof BitmapDrawable);
        assertEquals(1, requests.get());
    }

    @Test
    public void showsThePlaceholderWhenTheDownloadFails() throws Exception {
        Drawable placeholder = new ColorDrawable(0);
        CachedImageView view = new CachedImageView(RuntimeEnvironment.getApplication());
        view.setPlaceholder(placeholder);

        view.setRemoteUrl(base + "/missing.png");
        // The spinner stays on in this test, so whatever is shown right after the call is the
        // loading drawable to wait past.
        Drawable spinner = view.getDrawable();
        awaitDrawable(view, spinner);

        assertSame(placeholder, view.getDrawable());
    }
}

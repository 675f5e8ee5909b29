/*
 * Runs DownloadManager against a local HTTP server that is started on a free port before each test
 * and stopped after it, and that serves one fixed body at /logo.png. Each test registers interest
 * in a URI through DownloadInterest, starts the download with a CacheStorage in a temporary
 * folder, and then waits on each Recorder's latch for the asynchronous result. The tests cover
 * several listeners sharing one download, the HTTP status of a failed fetch, and how unregistering
 * counts listeners down to the last one.
 */
package com.solvito.android.util.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.solvito.android.storage.CacheStorage;
import com.solvito.util.StreamUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DownloadListener;
import unnamed.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound, so no test depends on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The declared length equals the body length, and closing the response stream ends the
        // exchange. Only this context exists, so any other path gets the server's 404.
        server.createContext("/logo.png", exchange -> {
            byte[] body = "PNGDATA".getBytes("UTF-8");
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
        server.stop(0);
    }

    /** Records what the download reported. */
    private static class Recorder implements DownloadListener {
        /**
         * A latch of one is released by whichever callback runs first, so a test can wait with a
         * timeout instead of polling.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String content;
        int failure;

        /**
         * The body is read as a string. A read failure stores a marker so the content assertion
         * fails, rather than letting an exception escape the callback.
         */
        @Override public void onSuccess(InputStream in) {
            try {
                content = StreamUtils.readString(in);
            } catch (IOException e) {
                content = "unreadable";
            }
            done.countDown();
        }

        @Override public void onFailure(int statusCode) {
            failure = statusCode;
            done.countDown();
        }
    }

    @Test
    public void deliversOneDownloadToEveryRegisteredListener() throws Exception {
        DownloadController manager = new DownloadManager(new CallbackRegistry());
        Uri uri = Uri.parse(base + "/logo.png");
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // The first interest in a URI returns true; a second interest in the same URI returns
        // false because it joins the existing entry.
        assertTrue(manager.registerInterest(uri, new DownloadInterest(null, first)));
        assertFalse(manager.registerInterest(uri, new DownloadInterest(null, second)));

        // A single download call serves both recorders registered above.
        manager.download(uri, new CacheStorage(tmp.newFolder()), ImageLoader.create());

        // await returns false after 10 seconds without a callback, which fails the test instead of
        // letting it hang.
        assertTrue(first.done.await(10, TimeUnit.SECONDS));
        assertTrue(second.done.await(10, TimeUnit.SECONDS));
        assertEquals("PNGDATA", first.content);
        assertEquals("PNGDATA", second.content);
        // After delivery, a new registration for the same URI returns true again, so the finished
        // download no longer holds the URI.
        assertTrue(manager.registerInterest(uri, new DownloadInterest(null, new Recorder())));
    }

    @Test
    public void reportsTheHttpStatusOfAFailedDownload() throws Exception {
        DownloadController manager = new DownloadManager(new CallbackRegistry());
        Uri uri = Uri.parse(base + "/missing.png");
        Recorder listener = new Recorder();
        manager.registerInterest(uri, new DownloadInterest(null, listener));

        manager.download(uri, new CacheStorage(tmp.newFolder()), ImageLoader.create());

        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        // The server has no /missing.png context, so the listener receives 404 through onFailure.
        assertEquals(404, listener.failure);
    }

    @Test
    public void unregisteringTheLastListenerCancels() {
        DownloadController manager = new DownloadManager(new CallbackRegistry());
        Uri uri = Uri.parse(base + "/logo.png");
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        manager.registerInterest(uri, new DownloadInterest(null, a));
        manager.registerInterest(uri, new DownloadInterest(null, b));
        // Removing a returns false while b is still registered. Removing a again also returns
        // false, so a duplicate removal does not count as b's. Only removing b, the last listener,
        // returns true.
        assertFalse(manager.unregisterListener(uri, a));
        assertFalse(manager.unregisterListener(uri, a));
        assertTrue(manager.unregisterListener(uri, b));
    }
}

/*
 * Starts the app through TestSocial and a LocalServer on a free port with its default data folder,
 * then opens WebViewActivity on a page from that server. The test checks that the web view loaded
 * exactly that URL, and that its client takes over navigation to another path on the same server.
 * It also fetches the page directly to confirm it holds a tel: link.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.TestSocial;
import net.brasaro.android.R;


@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestSocial.startApp();
        // Port 0 lets the system choose a free port, which is why the base URL is always read back
        // from the server.
        server = new LocalServer(0, Paths.get(LocalServer.DEFAULT_DATA), 60000L, 1).start();
    }

    @After
    public void tearDown() {
        // Runs after every test, even one that fails, so the server's port is released.
        server.stop();
    }

    @Test
    public void loadsTheLaunchedLocalPageAndBlocksItsLinks() throws Exception {
        String url = server.getBaseUrl() + "page";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL_TO_LAUNCH", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.custom_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // true means the client handles this link and the web view does not navigate to it itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.getBaseUrl() + "book"));
        // The page is fetched over HTTP directly to check its markup, independent of the web view.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("href=\"tel:"));
        }
    }
}

/*
 * Tests the in-app web page screen, which is started with the address to show in an intent extra.
 * The tests take the web view client the activity installed and call it directly. Ordinary http
 * links stay in the view. A tel link goes to a dialer if one is registered, and otherwise its bare
 * number is shown in an alert. A load error shows the error dialog, and back moves to the previous
 * page when the view can go back.
 */
package com.solvito.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.brasaro.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The activity reads the address from this extra. Running setup creates its web view and
     * client before the tests reach for them.
     */
    private WebViewActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL_TO_LOAD", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void telLinkGoesToTheDialer() {
        // A made-up dialer registered for tel-scheme view intents, so a tel link has an activity
        // to resolve to.
        ComponentName dialer = new ComponentName("com.example.dialer", "Dialer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, filter);
        WebViewActivity activity = start("http://127.0.0.1/page");
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        // False means the view loads the link itself. True means the activity took the link over.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+44-20-7946-0001"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("tel:+44-20-7946-0001"), started.getData());

        // Back goes to the page before rather than closing the screen.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Exactly one goBack call, and onKeyDown returning true shows the key was consumed.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void telLinkWithoutDialerShowsTheNumber() {
        // No dialer is registered in this test, so the tel intent resolves to nothing.
        WebViewActivity activity = start("http://127.0.0.1/page");
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+44-20-7946-0001");

        assertNull(shadowOf(activity).getNextStartedActivity());
        // The dialog message is the number with the tel: prefix removed.
        assertEquals("+44-20-7946-0001", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void loadErrorShowsTheErrorDialog() {
        WebViewActivity activity = start("http://127.0.0.1/page");
        WebView webView = (WebView) activity.findViewById(R.id.webview);

        // The failure is injected straight into the client, as if loading the page had failed.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://127.0.0.1/page");

        assertEquals(activity.getString(R.string.web_view_error_loading_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}

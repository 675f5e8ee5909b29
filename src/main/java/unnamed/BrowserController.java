/*
 * Sets up the account web view when the screen binds its views. The constructor registers the web
 * view and progress ids with the holder. bindViews attaches the WebView client and the chrome
 * client, sets the session cookie if one was passed, then loads the URL from the intent.
 */
package unnamed;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.DialogDelegate;

/**
 * Shows the account's web page: the intent's EXTRA_USER_URL, loaded with the account session of
 * EXTRA_USER_COOKIE set as the accounts cookie for the page's host.
 */
public final class BrowserController extends ActivityLifecycleBase {
    private final ActivityViewHolder holder;
    private final WebViewClient webViewClient;
    private final DialogDelegate<WebChromeClient> chromeClient;
    private final CookieWriter cookieWriter;
    private final Intent intent;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BrowserController(ActivityViewHolder holder, WebViewClient webViewClient, DialogDelegate chromeClient,
                             CookieWriter cookieWriter, Intent intent) {
        this.holder = holder.addViewIds(R.id.manage_account_web_view, android.R.id.progress);
        this.webViewClient = webViewClient;
        this.chromeClient = chromeClient;
        this.cookieWriter = cookieWriter;
        this.intent = intent;
    }

    @Override
    public void bindViews() {
        WebView webView = (WebView) holder.findView(R.id.manage_account_web_view);
        webView.setWebViewClient(webViewClient);
        // The chrome client is fetched from the delegate only at bind time, not in the
        // constructor.
        webView.setWebChromeClient(chromeClient.get());
        String url = intent.getStringExtra("EXTRA_USER_URL");
        String cookie = intent.getStringExtra("EXTRA_USER_COOKIE");
        // Without a cookie extra, no accounts cookie is set and the page loads without a session.
        if (cookie != null) {
            // This is written before loadUrl is called. For example, a cookie extra abc is set as
            // ssaccounts=abc for the page's URL.
            cookieWriter.setCookie2(webView, "ssaccounts=" + cookie, url);
        }
        webView.loadUrl(url);
    }
}

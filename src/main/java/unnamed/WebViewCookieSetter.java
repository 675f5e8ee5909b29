/*
 * Stores a cookie string in the WebView cookie store under a URL's host, then syncs it through
 * CookieSyncManager.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.net.URI;

public final class WebViewCookieSetter implements CookieWriter {
    @Override
    public final void setCookie2(WebView webView, String cookieString, String cookieUrl) {
        // Falls back to the raw string when parsing fails or finds no host. A bare host name with
        // no scheme parses but has no host, so it is passed through unchanged.
        String host = cookieUrl;
        try {
            String parsedHost = URI.create(cookieUrl).getHost();
            if (parsedHost != null) {
                host = parsedHost;
            }
        } catch (Exception e) {
        }
        // createInstance must run before the sync, and the cookie is set between the two calls so
        // the sync writes it out.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
        CookieManager.getInstance().setCookie(host, cookieString);
        cookieSyncManager.sync();
    }
}

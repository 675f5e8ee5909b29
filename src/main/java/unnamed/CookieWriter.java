package unnamed;

import android.webkit.WebView;

/**
 * Sets a cookie for the host of a URL, for the web view's requests.
 */
public interface CookieWriter {
    void setCookie2(WebView webView, String cookieString, String cookieUrl);
}

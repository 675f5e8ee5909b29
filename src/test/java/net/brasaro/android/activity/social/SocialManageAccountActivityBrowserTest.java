/*
 * Starts the account-management browser screen with a page URL on the local test server and a
 * session value in its intent. It then checks through Robolectric that the web view loaded exactly
 * that URL and that the cookie store holds the session under the ssaccounts name for the server's
 * host.
 */
package net.brasaro.android.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.brasaro.android.R;

/**
 * The account's web page opens with the session as the accounts cookie of its host.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialManageAccountActivityBrowserTest extends AccountScreensTestBase {

    @Test
    public void theAccountPageLoadsWithTheSessionCookie() {
        String url = server.getBaseUrl() + "account";
        // The two extras carry the page to load and the raw session value, which the screen writes
        // as the ssaccounts cookie.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialManageAccountActivityBrowser.class)
                .putExtra("EXTRA_USER_URL", url)
                .putExtra("EXTRA_USER_COOKIE", "s42-session");

        SocialManageAccountActivityBrowser activity =
                Robolectric.buildActivity(SocialManageAccountActivityBrowser.class, intent).setup().get();

        WebView page = (WebView) activity.findViewById(R.id.manage_account_web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("ssaccounts=s42-session"));
    }
}

/*
 * Opens the terms and privacy pages through LegalLinkController on a fresh Robolectric activity
 * and inspects the intent it starts. LegalUrlProvider builds the URL for the given locale, and it
 * reaches WebViewActivity in the EXTRA_URL_TO_LAUNCH extra.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.brasaro.android.activity.WebViewActivity;
import net.brasaro.android.utility.ActivityNavigatorImpl;

@RunWith(RobolectricTestRunner.class)
public class LegalLinkControllerTest {

    /**
     * terms picks which of the two controller calls runs; getNextStartedActivity returns the
     * intent the shadow recorded, or null if nothing was started.
     */
    private Intent open(Locale locale, boolean terms) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LegalLinkController links = new LegalLinkController(
                new WebViewLaunchAdapter(new ActivityNavigatorImpl(activity), new BundleStore(new Bundle())),
                new LegalUrlProvider(new LocaleInfoImpl(locale)));
        if (terms) {
            links.openTermsOfService();
        } else {
            links.openPrivacyPolicy();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void termsOpenInTheWebViewWithLocaleAndMarket() {
        Intent intent = open(new Locale("de", "DE"), true);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Language and country go into the query as de-DE, and the market as DE, followed by a
        // fixed fragment.
        assertEquals("http://www.travel.example/termsofservice.aspx?locale=de-DE&market=DE#yui-main",
                intent.getStringExtra("EXTRA_URL_TO_LAUNCH"));
    }

    @Test
    public void chinaGetsItsOwnPrivacyPage() {
        // A Chinese locale switches the host and drops the query string.
        assertEquals("http://www.travel-cn.example/privacypolicy.aspx#yui-main",
                open(new Locale("zh", "CN"), false).getStringExtra("EXTRA_URL_TO_LAUNCH"));
    }
}

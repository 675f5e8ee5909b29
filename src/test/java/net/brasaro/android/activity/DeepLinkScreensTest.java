/*
 * Follows brasarolink links end to end: a browsable VIEW intent is resolved through the package
 * manager to the deep-link launcher, which finishes and starts the search form; the form is then
 * started to see whether it goes on to the results. Before each test a SearchService built by
 * Robolectric is registered as the binder for its component, a feature switch is turned off by
 * name and the sign-in promotion is marked shown. Campaign and referrer values are checked among
 * the analytics tracker's recorded hits.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import net.brasaro.android.AppStartTest;
import net.brasaro.android.BrasaroApplication;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.service.SearchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Links reach the app as the system hands them over: a VIEW intent resolved through the manifest
 * to the deep-link screen, which opens the search form; the form searches or only shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.RoomyApplication.class)
public class DeepLinkScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bindSearchService() {
        // Turns off a feature switch given by its name.
        unnamed.Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        // The sign-in promotion, which the form shows once while social sign-in is on, has been shown.
        SettingsStore.getInstance().markShown();
        // Registering the service's binder for its component means a bindService from the form to
        // SearchService connects to this instance.
        SearchService service = Robolectric.buildService(SearchService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SearchService.class),
                service.onBind(new Intent(app, SearchService.class)));
    }

    /** The link's screen as the manifest resolves it, then the form it opened, started. */
    private Intent follow(String link) {
        // The BROWSABLE category and setPackage limit resolution to this app's activities that
        // accept browser links.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        ComponentName target = view.resolveActivity(app.getPackageManager());
        assertEquals(DeepLinkLauncherActivity.class.getName(), target.getClassName());
        DeepLinkLauncherActivity launcher = Robolectric.buildActivity(DeepLinkLauncherActivity.class,
                view.setComponent(target)).setup().get();
        assertTrue(launcher.isFinishing());
        Intent form = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RealSearchActivity.class.getName(), form.getComponent().getClassName());
        return form;
    }

    private static Intent openForm(Intent form) {
        RealSearchActivity activity = Robolectric.buildActivity(RealSearchActivity.class, form).setup().get();
        // Idling runs what the form posted during setup; the next started activity is null when
        // the form only shows itself.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aHomeLinkOpensTheFormWhichDoesNotSearch() {
        Intent form = follow("brasarolink://home?utm_campaign=spring&utm_medium=mail&utm_source=news");
        assertTrue(form.getBooleanExtra("EXTRA_SEARCH_IS_HOME_DEEPLINK", false));
        assertNull(openForm(form));
        assertTrue(sentCampaign("utm_campaign=spring&utm_medium=mail&utm_source=news"));
    }

    @Test
    public void aSearchLinkOpensThatSearchsResults() {
        // Thirty days ahead in yyMMdd form, so the link's date is always in the future.
        String day = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyMMdd"));
        Intent form = follow("brasarolink://search?origin=EDI&destination=JFK&outboundDate=" + day + "&associateId=partner7");
        Intent results = openForm(form);
        assertEquals(ItineraryResultsActivity.class.getName(), results.getComponent().getClassName());
        Search search = (Search) results.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals("EDI", search.getOrigin().getCode());
        assertEquals("JFK", search.getDestination().getCode());
        assertTrue(sentCampaign("partner7"));
        // The results screen opens on that intent.
        ItineraryResultsActivity shown = Robolectric.buildActivity(ItineraryResultsActivity.class, results).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The results screen stays open on the intent the form built.
        assertTrue(!shown.isFinishing());
    }

    @Test
    public void aBrokenLinkOnlyFillsTheFormFlaggedWithErrors() {
        // Destination XXX and an outboundDate that is not a valid yyMMdd date.
        Intent form = follow("brasarolink://search?origin=EDI&destination=XXX&outboundDate=301399");
        assertTrue(form.getBooleanExtra("EXTRA_SEARCH_HAS_ERRORS", false));
        assertNull(openForm(form));
    }

    private static boolean sentCampaign(String value) {
        // True if any recorded hit holds the value under any key.
        for (Map<String, String> hit : BrasaroApplication.getAnalyticsTracker().getHits()) {
            if (hit.containsValue(value)) {
                return true;
            }
        }
        return false;
    }
}

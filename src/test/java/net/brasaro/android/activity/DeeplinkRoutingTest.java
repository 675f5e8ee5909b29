/*
 * Routes links through the pieces the deep-link screen uses, without that screen: one handler from
 * each factory in DeeplinkHandlerRegistry, a DeeplinkRouter with a UtmCampaignParameterApplier,
 * then RecentSearchStore2.launchSearch from a plain activity. The router writes extras into an
 * intent aimed at the test form window; launchSearch starts the form with those extras, and each
 * test reads back the started intent.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvito.util.FlexibleDate;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeeplinkHandler;
import unnamed.DeeplinkHandlerFactory;
import unnamed.DeeplinkHandlerRegistry;
import unnamed.DeeplinkRouter;
import unnamed.QueryStringParser;
import unnamed.RecentSearchStore2;
import unnamed.UtmCampaignParameterApplier;

/**
 * A link goes as the deep-link screen sends it: through the registry's handlers and the campaign
 * applier into the extras of the search form's window.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkRoutingTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
        // The windows are started under this name so FormScreen can be launched as the form's
        // window.
        WindowTestSupport.startWindows("DeeplinkTestWindows");
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private Intent open(String link) {
        // A fresh list of handlers is built for each link, one per registered factory.
        List<DeeplinkHandler> handlers = new ArrayList<DeeplinkHandler>();
        for (DeeplinkHandlerFactory factory : DeeplinkHandlerRegistry.factories) {
            handlers.add(factory.createHandler());
        }
        Intent intent = new Intent(activity, WindowTestSupport.FormScreen.class);
        new DeeplinkRouter(new UtmCampaignParameterApplier(new QueryStringParser()), handlers).route(intent, link);
        // The router's parsed search is read back and passed on to launchSearch with all of the
        // router's extras.
        Search search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE");
        RecentSearchStore2.getInstance().launchSearch(activity, search, false, intent.getExtras());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Each link, broken ones included, ends on the form window.
        assertEquals(WindowTestSupport.FormScreen.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void aHomeLinkOpensTheSearchFormWithItsCampaign() {
        Intent started = open("brasarolink://home?utm_campaign=spring&utm_medium=mail&utm_source=news");
        assertTrue(started.getBooleanExtra("EXTRA_SEARCH_IS_HOME_DEEPLINK", false));
        assertFalse(started.hasExtra("EXTRA_SEARCH_HAS_ERRORS"));
        assertEquals("utm_campaign=spring&utm_medium=mail&utm_source=news", started.getStringExtra("EXTRA_CAMPAIGN_PARAMETER"));
    }

    @Test
    public void aSearchLinkOpensItsSearch() {
        Intent started = open("brasarolink://search?origin=EDI&destination=JFK&outboundDate=300514&inboundDate=3006&adults=2&associateId=partner7");
        Search search = (Search) started.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        assertEquals("EDI", search.getOrigin().getCode());
        assertEquals("JFK", search.getDestination().getCode());
        // outboundDate 300514 read as yyMMdd is 2030-05-14; inboundDate 3006 has no day, so the
        // return becomes a month window.
        assertEquals("2030-05-14", search.getDepartDate().toUrlString());
        assertEquals(FlexibleDate.FlexibleWindow.WindowMonth, search.getReturnDate().getWindow());
        assertEquals(2, search.getPassengers().getAdults());
        assertTrue(started.getBooleanExtra("MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK", false));
        assertEquals("partner7", started.getStringExtra("EXTRA_REFERRER_PARAMETER"));
    }

    @Test
    public void aBrokenLinkIsFlaggedAsAnError() {
        Intent badSearch = open("brasarolink://search?origin=EDI&destination=XXX&outboundDate=301399&utm_campaign=a&utm_medium=b&utm_source=c");
        assertTrue(badSearch.getBooleanExtra("EXTRA_SEARCH_HAS_ERRORS", false));
        // A broken link drops its campaign, though its utm parameters were present.
        assertFalse(badSearch.hasExtra("EXTRA_CAMPAIGN_PARAMETER"));

        // An unknown path is flagged as an error too.
        Intent unknownPath = open("brasarolink://nowhere");
        assertTrue(unknownPath.getBooleanExtra("EXTRA_SEARCH_HAS_ERRORS", false));
    }
}

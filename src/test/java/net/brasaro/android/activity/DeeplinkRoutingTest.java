package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvito.util.FlexibleDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.brasaro.android.SearchPersister;
import net.brasaro.android.SearchSerializeHelper;
import net.brasaro.android.api.delegates.ObjectProvider;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.ui.multiwindow.MultiWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BundleSerializer;
import unnamed.Clock;
import unnamed.DeeplinkHandler;
import unnamed.DeeplinkHandlerFactory;
import unnamed.DeeplinkHandlerRegistry;
import unnamed.DeeplinkRouter;
import unnamed.FragmentStateSaver;
import unnamed.QueryStringParser;
import unnamed.RecentSearchStore2;
import unnamed.StateRestorer;
import unnamed.UtmCampaignParameterApplier;
import unnamed.WindowConfig;
import unnamed.WindowLauncher;

/**
 * A link goes as the deep-link screen sends it: through the registry's handlers and the campaign
 * applier into the extras of the search form's window (FormScreen stands for the search form).
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkRoutingTest {
    public static class FormScreen extends Activity {
    }

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        MultiWindowManager.initialize(context);
        StateRestorer restorer = new StateRestorer(context.getSharedPreferences("DeeplinkTestWindows", Context.MODE_PRIVATE),
                new BundleSerializer(), new SearchSerializeHelper(), WindowConfig.getDefaults(), new ObjectProvider() {
                    @Override
                    public Object provide() {
                        return Search.createDefault();
                    }
                });
        Clock clock = new Clock() {
            @Override
            public Date now() {
                return new Date();
            }

            @Override
            public Calendar newCalendar() {
                return Calendar.getInstance();
            }
        };
        RecentSearchStore2.initialize(new FragmentStateSaver(RuntimeEnvironment.getApplication(), Collections.<String>emptySet()), restorer, FormScreen.class,
                new WindowLauncher(MultiWindowManager.getInstance(), 8, clock), Activity.class, new SearchPersister(), null);
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private Intent open(String link) {
        List<DeeplinkHandler> handlers = new ArrayList<DeeplinkHandler>();
        for (DeeplinkHandlerFactory factory : DeeplinkHandlerRegistry.factories) {
            handlers.add(factory.createHandler());
        }
        Intent intent = new Intent(activity, FormScreen.class);
        new DeeplinkRouter(new UtmCampaignParameterApplier(new QueryStringParser()), handlers).route(intent, link);
        Search search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE");
        RecentSearchStore2.getInstance().launchSearch(activity, search, false, intent.getExtras());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormScreen.class.getName(), started.getComponent().getClassName());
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
        assertFalse(badSearch.hasExtra("EXTRA_CAMPAIGN_PARAMETER"));

        Intent unknownPath = open("brasarolink://nowhere");
        assertTrue(unknownPath.getBooleanExtra("EXTRA_SEARCH_HAS_ERRORS", false));
    }
}

/*
 * Prepares the app singletons the rows read from, then builds ItineraryAdapter with a listener
 * that counts load-more requests, and inflates rows directly through getView. Itinerary rows and
 * the hidden-results button row share one position space, with the button row after the
 * itineraries. getCount, clickButtonAt and getItineraryAt all index across both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.routedate.Carrier;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.model.routedate.ItineraryLeg;
import net.brasaro.android.api.remoteconfig.FeatureFlags;
import net.brasaro.android.ui.HiddenResultsView;
import net.brasaro.android.ui.SearchResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The day view's rows: each itinerary row shows its price and legs, the hidden-results row its
 * count, and binding the last row asks for more results.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryAdapterTest {
    /**
     * Two carriers with distinct names, so the code-share row can show which one operates the
     * flight.
     */
    private static final Carrier BA = new Carrier("BA", "Blue Air");
    private static final Carrier KL = new Carrier("KL", "Kite Lines");

    private Activity activity;
    /**
     * Incremented by the adapter's load-more listener; JUnit makes a new instance for each test,
     * so it starts at zero.
     */
    private int loadMoreCalls;

    /**
     * Every singleton is set before any adapter is built: config, settings, localized strings,
     * device info, then the component locator. The locator's flags turn code share on and the
     * baggage-fees disclaimer off.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(activity);
        LocalizedText.setStrings(new LocalizedStrings(activity));
        DeviceInfo.initialize(activity.getResources(), activity.getPackageManager(), new MarketplaceInfo() {
            @Override public String getMarketplace() { return "google"; }
            @Override public String getStoreLink(String packageName) { return null; }
            @Override public boolean hasStoreLink() { return false; }
            @Override public boolean isMarketplace(int id) { return false; }
        });
        ComponentLocator.install(new ResourceStrings(activity.getResources()), new DialogDelegate<FeatureFlags>() {
            @Override
            public FeatureFlags get() {
                return new FeatureFlags() {
                    @Override public boolean isCodeshareEnabled() { return true; }
                    @Override public boolean isBaggageFeesDisclaimerEnabled() { return false; }
                };
            }
        });
    }

    /**
     * Only the node code is set; the route text asserted later is that code.
     */
    private static Place place(String code) {
        Place place = new Place();
        place.nodeCode = code;
        return place;
    }

    /**
     * Every leg departs at the same fixed instant and arrives 135 × 60,000 = 8,100,000 ms (2 h 15
     * min) later, with a duration of 135.
     */
    private static ItineraryLeg leg(String from, String to, int stops, List<Carrier> carriers, List<Carrier> operating) {
        Date departure = new Date(1800000000000L);
        return new ItineraryLeg(place(from), place(to), departure, new Date(departure.getTime() + 135 * 60000L), 135,
                stops, carriers, operating);
    }

    /**
     * Returns a new adapter on each call, wired to increment loadMoreCalls.
     */
    private ItineraryAdapter adapter() {
        return new ItineraryAdapter(activity, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * row lacks the id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void itineraryRowsShowPriceLegsAndCodeShareAndTheLastRowAsksForMore() {
        List<Carrier> ba = Collections.singletonList(BA);
        // Price 49, one direct BA leg and no inbound leg.
        Itinerary direct = new Itinerary("a", 49, leg("EDI", "LGW", 0, ba, ba), null, false, false);
        // Price 87. The outbound is sold by BA but operated by KL with one stop; the inbound is a
        // direct BA leg.
        Itinerary codeShare = new Itinerary("b", 87, leg("EDI", "LHR", 1, ba, Collections.singletonList(KL)),
                leg("LHR", "EDI", 0, ba, ba), false, false);
        ItineraryAdapter adapter = adapter();
        adapter.setItineraries(Arrays.asList(direct, codeShare));
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertTrue(first instanceof SearchResultItem);
        assertTrue(text(first, R.id.price_text).contains("49"));
        assertEquals("EDI", text(first.findViewById(R.id.leg_outbound), R.id.cell_dv_outbound_route));
        assertEquals("Direct", text(first.findViewById(R.id.leg_outbound), R.id.cell_dv_stops_count));
        // A null inbound hides the inbound leg view entirely.
        assertEquals(View.GONE, first.findViewById(R.id.leg_inbound).getVisibility());
        // Row 0 of two is not the last row, so binding it requests no more results yet.
        assertEquals(0, loadMoreCalls);

        View second = adapter.getView(1, null, parent);
        View outbound = second.findViewById(R.id.leg_outbound);
        assertEquals("1 stop", text(outbound, R.id.cell_dv_stops_count));
        // The code-share line names the operating carrier, taken from the leg's last list
        // argument.
        assertEquals("Operated by Kite Lines", text(outbound, R.id.cell_dv_code_share));
        assertEquals(View.VISIBLE, outbound.findViewById(R.id.cell_dv_code_share).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.leg_inbound).getVisibility());
        // Binding row 1, the last of two, asks for more exactly once.
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void theHiddenResultsRowShowsItsCountAndTakesTheClick() {
        List<Carrier> ba = Collections.singletonList(BA);
        ItineraryAdapter adapter = adapter();
        adapter.setItineraries(Collections.singletonList(new Itinerary("a", 49, leg("EDI", "LGW", 0, ba, ba), null, false, false)));
        final int[] clicks = {0};
        // The second call replaces this row: the count stays at 2 and the row shows 4.
        adapter.addButtonRow(3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        adapter.addButtonRow(4, null);
        // One itinerary plus one button row.
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertTrue(row instanceof HiddenResultsView);
        assertEquals("4 results hidden by your filters", text(row, R.id.hidden_results_count));

        // The row from the second call had a null listener, so it is removed and re-added with a
        // counting listener before the click.
        adapter.removeButtonRow();
        adapter.addButtonRow(3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // clickButtonAt on the button row's position returns true and runs its listener once.
        assertTrue(adapter.clickButtonAt(1));
        assertEquals(1, clicks[0]);
        assertNotNull(adapter.getItineraryAt(0));
        // The button row's position has no itinerary, so null comes back.
        assertEquals(null, adapter.getItineraryAt(1));
    }
}

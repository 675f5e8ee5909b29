/*
 * Checks, under Robolectric, how booking options built in memory become the journey screen's
 * booking rows, agent spinner view, loading view text and price-gap tracking label. setUp loads
 * configuration and device info before it builds the mapper, because the mapper's options take
 * DeviceInfo.getInstance(). The price formatter stub renders any price as "£" plus its
 * whole-number part, so expected strings such as "£110" follow from it. The filter field is handed
 * to both the mapper's options and the row builder, so a setting changed in a test is seen by
 * both.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import net.brasaro.android.AgentOptionMapper;
import net.brasaro.android.PriceFormatter;
import net.brasaro.android.R;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.model.routedate.Agent;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.BookingOptionInfo;
import net.brasaro.android.ui.JourneyResultsLoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppOptions;
import unnamed.BookingPriceTracker;
import unnamed.DeviceInfo;
import unnamed.FilteredBookingOptionsBuilder;
import unnamed.ResourceStrings;

/** The journey screen's booking panel rules, on options made here. */
@RunWith(RobolectricTestRunner.class)
public class BookingPanelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Filter filter = new Filter();
    private final ResourceStrings strings = new ResourceStrings(context.getResources());
    private AgentOptionMapper mapper;

    @Before
    public void setUp() {
        // AppConfig.load has to run first, because DeviceInfo.initialize takes
        // AppConfig.getStartupLink() as an argument.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        mapper = new AgentOptionMapper(new PriceFormatter() {
            // The int cast truncates, so 110.9 would format as "£110"; the code and trim flags are
            // ignored.
            public String formatPrice(float price, boolean code, boolean trim) { return "£" + (int) price; }
            public String getCurrencyLabel() { return "£"; }
        }, new AppOptions(DeviceInfo.getInstance(), filter), strings);
    }

    /**
     * Gives the option a single booking item with the same agent and price; every agent made here
     * has id 1, so options differ only by name, mobile flag and price.
     */
    private static ItineraryOption option(String name, boolean mobile, float price) {
        Agent agent = new Agent(1, name, null, false, mobile, null);
        return new ItineraryOption(agent, price, Arrays.asList(new ItineraryBookingItem(agent, "/book", price, 1000)));
    }

    private static JourneySearchResult result(ItineraryOption... options) {
        // Only the options list carries data; the two lists passed are empty and the other
        // arguments are null or a fixed "q".
        return new JourneySearchResult(null, "q", null, new ArrayList<>(), new ArrayList<>(), Arrays.asList(options));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void withMobileSitesOnlyTheMobileSitesComeFirstUnderTheirHeader() {
        filter.setMobileSitesOnly(true);
        List<BookingOptionInfo> rows = new FilteredBookingOptionsBuilder(mapper, filter, strings)
                .buildBookingOptions(result(option("Desk", false, 120), option("Mob", true, 0)));
        // The desktop option is passed first, yet with mobile sites only on the expected order is
        // mobile header, mobile option, desktop header, desktop option. Comparing rows.get(1) and
        // rows.get(3) with themselves pins only the headers' positions and a list size of four.
        assertEquals(Arrays.asList(BookingOptionInfo.MOBILE_SITES_HEADER, rows.get(1), BookingOptionInfo.DESKTOP_SITES_HEADER, rows.get(3)), rows);
        assertEquals(R.string.journey_detail_book_by_browser_mobile, rows.get(1).browserText);
        // The mobile option's price is 0, and the row shows "Check price" instead of "£0".
        assertEquals("Check price", rows.get(1).formattedPrice);
        assertEquals(R.string.journey_website, rows.get(3).browserText);
    }

    @Test
    public void theAgentSpinnerNamesTheAgentAndTheCheapestOfTheOthers() {
        View closed = new BookingAgentAdapterFactory(context, null, mapper)
                .createAdapter(result(option("A", false, 100), option("B", false, 120), option("C", false, 110)), filter)
                .getView(0, null, null);
        assertEquals("A", text(closed, R.id.single_agent_name));
        // The other two agents are B at 120 and C at 110, so "from £110" is the lower of the two.
        assertEquals("2 other agents from £110", text(closed, R.id.other_agents_text));
        assertEquals(View.GONE, closed.findViewById(R.id.facilitated_booking).getVisibility());
    }

    @Test
    public void theUpdatingViewNamesThreeAgentsAndCountsTheRest() {
        JourneyResultsLoadingView view = new JourneyResultsLoadingView(context);
        view.bindResult(result(option("A", false, 1), option("B", false, 2), option("C", false, 3), option("D", false, 4), option("E", false, 5)));
        // Of five options, the three named slots take A, B and C, and the remaining D and E are
        // counted as "and 2 others".
        assertEquals("C", text(view, R.id.journey_updating_option_3));
        assertEquals("and 2 others", text(view, R.id.journey_update_others));
    }

    @Test
    public void aChoiceIsTrackedWithBothPricesAndTheirGap() {
        final String[] label = new String[1];
        new BookingPriceTracker(option("A", false, 110), option("B", false, 100), (c, a, l) -> label[0] = l).trackPriceDifference();
        // The label joins the chosen price, the other price and their difference as floats with
        // underscores: 110 − 100 gives "110.0_100.0_10.0".
        assertEquals("110.0_100.0_10.0", label[0]);
        // An other option with no price yet gives no gap to track.
        label[0] = null;
        new BookingPriceTracker(option("A", false, 110), option("B", false, 0), (c, a, l) -> label[0] = l).trackPriceDifference();
        assertNull(label[0]);
    }
}

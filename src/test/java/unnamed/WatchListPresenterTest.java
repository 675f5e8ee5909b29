/*
 * Drives WatchListPresenter through a DefaultEventBus. Posting a WatchListState should rebuild the
 * rows, notify the DataChangeListener once, and expose one WatchListItem per watch with its
 * destination, price, change and updating fields set. The formatters are fixed fakes: places print
 * as their codes and prices as a pound sign plus the whole number, which makes the expected texts
 * exact. After unregister the presenter is expected to ignore later states.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import net.brasaro.android.PriceFormatter;
import net.brasaro.android.R;
import net.brasaro.android.activity.DataChangeListener;
import net.brasaro.android.api.TimeProvider;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.DefaultEventBus;
import net.brasaro.android.events.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watched list's rows: sorted by outbound date, a watch with a price shows it with its rise
 * or fall, one with a query under way shows updating.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListPresenterTest {
    private static final PriceFormatter PRICES = new PriceFormatter() {
        // Truncates to int and ignores both flags, so 120.0f prints as "£120".
        @Override public String formatPrice(float price, boolean includeCurrencyCode, boolean trimDecimalPlaces) { return "£" + (int) price; }
        @Override public String getCurrencyLabel() { return "GBP"; }
    };
    private static final PlaceFormatter NAMES = new PlaceFormatter() {
        // Every format returns the bare node code, so a watch to LHR gets "LHR" as its destination
        // text.
        @Override public String formatName(Place place) { return place.nodeCode; }
        @Override public String formatHighlighted(Place place, String term, String color, boolean showTags) { return place.nodeCode; }
        @Override public String formatPlain(Place place) { return place.nodeCode; }
        @Override public String formatDetailed(Place place) { return place.nodeCode; }
    };

    private static Place airport(String code) {
        Place place = new Place();
        place.nodeCode = code;
        place.nodeType = Place.TYPE_AIRPORT;
        return place;
    }

    /**
     * Builds a watch from EDI to LHR that departs daysAhead days from now and returns seven days
     * later. A price argument of 0 becomes WatchedSearch.NO_PRICE rather than a zero fare.
     */
    private static WatchedSearch watch(String id, int daysAhead, float current, float last) {
        Search search = Search.createDefault();
        search.setOrigin(airport("EDI"));
        search.setDestination(airport("LHR"));
        search.setDepartDate(new com.solvito.util.FlexibleDate(new Date(System.currentTimeMillis() + daysAhead * 86400000L)));
        // The L suffix makes the product long. For "later", 27 days times 86400000 ms is
        // 2,332,800,000, which is above Integer.MAX_VALUE.
        search.setReturnDate(new com.solvito.util.FlexibleDate(new Date(System.currentTimeMillis() + (daysAhead + 7) * 86400000L)));
        WatchedSearch.Price now = current == 0 ? WatchedSearch.NO_PRICE : new WatchedSearch.Price(new Date(), current, "GB", "GBP", "en");
        WatchedSearch.Price before = last == 0 ? WatchedSearch.NO_PRICE : new WatchedSearch.Price(new Date(), last, "GB", "GBP", "en");
        return new WatchedSearch(search, id, now, before, new Date());
    }

    @Test
    public void rowsShowThePriceItsChangeAndPendingQueries() {
        EventBus bus = new DefaultEventBus();
        WatchListPresenter presenter = new WatchListPresenter(bus, NAMES, PRICES, RuntimeEnvironment.getApplication(), 0, new TimeProvider());
        final int[] changes = new int[1];
        presenter.setListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                changes[0]++;
            }
        });
        // "later" departs in 20 days and "soon" in 10, and they are passed in that order, so the
        // row order below shows the sort by outbound date. "soon" is also in the set of searches
        // under way, which should make its row show updating.
        bus.post(new WatchListState(Arrays.asList(watch("later", 20, 120, 100), watch("soon", 10, 0, 0)),
                new HashMap<Search, String>(), Collections.singleton("soon")), WatchListState.class);

        // One posted state should give exactly one change notification.
        assertEquals(1, changes[0]);
        assertEquals(2, presenter.size());
        assertEquals("soon", presenter.getItem(0).searchId);
        assertEquals(View.VISIBLE, presenter.getItem(0).updatingVisibility);
        WatchListItem priced = presenter.getItem(1);
        assertEquals("LHR", priced.destinationText);
        assertEquals(View.VISIBLE, priced.priceVisibility);
        assertEquals("£120", priced.priceText);
        // The expected change is 120 - 100 = 20, formatted as "£20", with the rising icon because
        // the current price is higher.
        assertEquals("£20", priced.changeText);
        assertEquals(R.drawable.ic_watched_price_up, priced.changeIconResId);

        // Let go by its screen, the presenter takes no further states.
        presenter.unregister();
        bus.post(new WatchListState(Collections.<WatchedSearch>emptyList(), new HashMap<Search, String>(),
                Collections.<String>emptySet()), WatchListState.class);
        // The size stays 2 because the empty state posted after unregister does not reach the
        // presenter.
        assertEquals(2, presenter.size());
    }
}

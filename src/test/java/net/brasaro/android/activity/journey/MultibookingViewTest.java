/*
 * Finds a multi-item option from the local server, then builds a MultibookingView card by hand for
 * each booking item, clicks each card's web booking button and ticks its checkbox. The listener
 * records opened items in click order and adds or removes completed items on the option itself.
 * The assertions therefore read state the cards wrote through the listener. setUp starts
 * JourneyTestApp and initialises PlaceFormatterHolder with its context; tearDown stops the app.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryBookingItem;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.MultibookingView;
import net.brasaro.android.ui.MultipleBookingsOption;
import net.brasaro.android.ui.SegmentHeaderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlaceFormatterHolder;

/**
 * A multi-ticket option from the server, one card per booking item: opening an item's site and
 * ticking it off reach the listener, which keeps the option's completed items.
 */
@RunWith(RobolectricTestRunner.class)
public class MultibookingViewTest {
    private JourneyTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new JourneyTestApp().start();
        PlaceFormatterHolder.init(app.context);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Scans the journey results of at most the first 20 itineraries; journey[0] is left holding
     * the result that contains the returned option, so the caller can reach its segments. Throws
     * AssertionError if no option has more than one item.
     */
    private ItineraryOption multiTicketOption(JourneySearchResult[] journey) throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        ItinerariesSearchResult itineraries = app.itineraries(search);
        for (int i = 0; i < itineraries.getItineraries().size() && i < 20; i++) {
            journey[0] = app.journey(itineraries, i);
            for (ItineraryOption option : journey[0].getItineraryOptions()) {
                if (option.getBookingItems().size() > 1) {
                    return option;
                }
            }
        }
        throw new AssertionError("no multi-ticket option among the first itineraries");
    }

    @Test
    public void eachItemIsOpenedAndTickedOffOnItsOwnCard() throws Exception {
        JourneySearchResult[] journey = new JourneySearchResult[1];
        final ItineraryOption option = multiTicketOption(journey);
        final List<ItineraryBookingItem> opened = new ArrayList<ItineraryBookingItem>();
        MultipleBookingsOption.OnBookingActionListener listener = new MultipleBookingsOption.OnBookingActionListener() {
            @Override
            public void onWebBookingClicked(ItineraryBookingItem item) {
                opened.add(item);
            }

            @Override
            public void onCompletedChanged(ItineraryBookingItem item, boolean completed) {
                // Ticking adds the item and unticking removes it; since the completed items are a
                // collection the option owns, a second tick of the same item would add it again.
                if (completed) {
                    option.getCompletedItems().add(item);
                } else {
                    option.getCompletedItems().remove(item);
                }
            }
        };

        // Each card gets its own id, counting up from this start value.
        int id = 0x2048;
        for (ItineraryBookingItem item : option.getBookingItems()) {
            MultibookingView card = new MultibookingView(app.context);
            // Every card uses the first outbound segment; only the booking item and id differ from
            // card to card.
            card.setInfo(journey[0].getOutboundSegments().get(0), item, SegmentHeaderInfo.HeaderType.Outbound, null,
                    listener, false, id++, "10");
            card.setFixedLengthForTime(card.getSegmentSummary());
            card.findViewById(R.id.multiple_bookings_option_web_booking_button).performClick();
            ((CheckBox) card.findViewWithTag("completedCheckbox")).setChecked(true);
        }

        // List equality also checks order: there is one click per card, in booking-item order.
        assertEquals(option.getBookingItems(), opened);
        // Equal size together with containsAll means each item was completed exactly once; a
        // repeated add would raise the size.
        assertEquals(option.getBookingItems().size(), option.getCompletedItems().size());
        assertTrue(option.getCompletedItems().containsAll(option.getBookingItems()));
    }
}

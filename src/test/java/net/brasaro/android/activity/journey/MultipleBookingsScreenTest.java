/*
 * Runs the whole multi-ticket path: it finds an itinerary with a multi-item option, opens the
 * journey screen, clicks that option's row and builds MultipleBookingsActivity from the intent the
 * journey screen started. The test checks that there is one card per booking item and that the
 * item count appears in the title. It then opens the second card's booking page, ticks that card
 * off and presses back to read the option returned in the result.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.activity.MultipleBookingsActivity;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.ui.MultibookingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PlaceFormatterHolder;

/**
 * The journey screen's multi-ticket option opens the multi-ticket screen: a card per ticket, each
 * opens its booking page, ticked-off items come back on back.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleBookingsScreenTest {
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

    @Test
    public void theScreenShowsACardPerTicketAndReturnsTheTickedItems() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        ItinerariesSearchResult itineraries = app.itineraries(search);
        int index = -1;
        int row = -1;
        // Looks at most at the first 20 itineraries for the first option with more than one
        // booking item; the loop conditions stop it as soon as index is set.
        for (int i = 0; i < itineraries.getItineraries().size() && i < 20 && index < 0; i++) {
            List<ItineraryOption> found = app.journey(itineraries, i).getItineraryOptions();
            for (int o = 0; o < found.size() && index < 0; o++) {
                if (found.get(o).getBookingItems().size() > 1) {
                    index = i;
                    row = o;
                }
            }
        }
        assertTrue("no multi-ticket option", index >= 0);
        final JourneyResultActivity journey = Robolectric.buildActivity(JourneyResultActivity.class,
                app.journeyIntent(search, itineraries, index)).setup().get();
        JourneyTestApp.idleUntil(() -> journey.getJourneyResult() != null);
        ((LinearLayout) journey.findViewById(R.id.booking_options)).getChildAt(row + 1).performClick();
        // The journey screen starts the multi-ticket screen for a result; that same intent is used
        // to build the screen.
        Intent open = shadowOf(journey).getNextStartedActivityForResult().intent;

        MultipleBookingsActivity screen = Robolectric.buildActivity(MultipleBookingsActivity.class, open).setup().get();
        // Reads the option from the same intent, so card count and items are compared with what
        // the screen received.
        ItineraryOption option = (ItineraryOption) open.getSerializableExtra("EXTRA_BOOKING_OPTION");
        ViewGroup cards = (ViewGroup) screen.findViewById(R.id.multiple_bookings_options);
        assertEquals(option.getBookingItems().size(), cards.getChildCount());
        assertTrue(cards.getChildAt(0) instanceof MultibookingView);
        // The title must contain the item count, for example "2" for a two-ticket option.
        assertTrue(screen.getSupportActionBar().getTitle().toString().contains(String.valueOf(option.getBookingItems().size())));

        // Card 1 exists because the chosen option has more than one item.
        cards.getChildAt(1).findViewById(R.id.multiple_bookings_option_web_booking_button).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The booking page opens as an ACTION_VIEW intent whose address is on the local server.
        assertTrue(page.getDataString().startsWith(app.server.getBaseUrl()));
        ((CheckBox) cards.getChildAt(1).findViewWithTag("completedCheckbox")).setChecked(true);

        // Back must finish the screen with RESULT_OK and the option, in which only the ticked
        // second item counts as completed.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ItineraryOption back = (ItineraryOption) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_BOOKING_OPTION");
        assertEquals(1, back.getCompletedItems().size());
        // contains compares with equals, so the returned item must equal the second booking item
        // of the option the screen received.
        assertTrue(back.getCompletedItems().contains(option.getBookingItems().get(1)));
    }
}

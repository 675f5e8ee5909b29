/*
 * Tests the booking options dialog on a fixture journey. option picks an option by whether it has
 * phone booking and exactly one booking item. open starts the dialog with search, journey, option
 * and no booking-app banner, and a static callback records each option whose booking starts. A
 * site-only option goes straight to the browser and finishes, while a phone option on a device
 * without telephony shows the agent's number and still offers the browser.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.bookingapp.BookingAppBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BookingDialogCallback;

@RunWith(RobolectricTestRunner.class)
public class BookingOptionsDialogActivityTest {
    private JourneyTestApp app;
    /**
     * Filled by onBookingStarted; JUnit makes a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<ItineraryOption> booked = new ArrayList<ItineraryOption>();
    private final BookingDialogCallback callback = new BookingDialogCallback() {
        @Override
        public void onBookingStarted(ItineraryOption option) {
            booked.add(option);
        }
    };
    private Search search;
    private JourneySearchResult journey;

    private final Class<? extends Activity> dialog = BookingOptionsDialogActivity.class;

    @Before
    public void setUp() throws Exception {
        app = new JourneyTestApp().start();
        search = JourneyTestApp.search(1000, 1002);
        journey = app.journey(app.itineraries(search), 0);
        // The callback is static on the activity, so it is set before any dialog opens.
        BookingOptionsDialogActivity.setCallback(callback);
    }

    @After
    public void tearDown() {
        // app stays null if start() threw in setUp, and then there is nothing to stop.
        if (app != null) {
            app.stop();
        }
    }

    private ItineraryOption option(boolean withPhone) {
        for (ItineraryOption option : journey.getItineraryOptions()) {
            if (option.hasPhoneBooking() == withPhone && option.getBookingItems().size() == 1) {
                return option;
            }
        }
        // Fails the test when the fixture journey lacks an option of the wanted kind.
        throw new AssertionError("no such option");
    }

    private Activity open(ItineraryOption option) {
        Intent intent = new Intent(app.context, dialog);
        intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        intent.putExtra("EXTRA_JOURNEY_RESULT", journey);
        intent.putExtra("EXTRA_BOOKING_OPTION", option);
        intent.putExtra("EXTRA_BOOKING_APP", BookingAppBanner.NONE);
        return Robolectric.buildActivity(dialog, intent).setup().get();
    }

    @Test
    public void aSiteOnlyOptionOpensTheBookingUrlInTheBrowserAtOnce() {
        ItineraryOption option = option(false);
        Activity activity = open(option);

        // The browser intent is started during setup, without any click.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(new BookingUrlBuilder().build(option.getBookingItem(), journey), view.getDataString());
        assertTrue(activity.isFinishing());
        // onBookingStarted fired exactly once.
        assertEquals(1, booked.size());
    }

    @Test
    public void withoutTelephonyThePhoneOptionShowsTheAgentsNumber() {
        ItineraryOption option = option(true);
        // PHONE_TYPE_NONE makes the device look unable to dial, so the phone button is expected to
        // show the number instead of dialing.
        shadowOf((TelephonyManager) app.context.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        Activity activity = open(option);

        activity.findViewById(R.id.book_by_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is an AlertDialog titled with the agent's phone number.
        assertEquals(option.getAgent().getPhoneNumber(), shadowOf(dialog).getTitle().toString());

        activity.findViewById(R.id.book_by_browser).performClick();
        // Book by browser still opens a VIEW intent after the phone dialog.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

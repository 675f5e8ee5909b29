/*
 * Drives JourneyResultActivity against the local server set up by JourneyTestApp. Each test builds
 * a search, fetches the complete itineraries and launches the activity with the intent the results
 * screen would build. It then runs the main looper until the journey result arrives. Assertions
 * read the view tree (segment views, booking option rows) and the intents Robolectric records when
 * rows are clicked. setUp starts a fresh app for every test and tearDown stops its service and
 * server, so no test reuses another's server.
 */
package net.brasaro.android.activity.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.brasaro.android.BookingUrlBuilder;
import net.brasaro.android.R;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.journeydetails.ItineraryOption;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;
import net.brasaro.android.api.searchresults.JourneySearchResult;
import net.brasaro.android.ui.JourneyBookingOption;
import net.brasaro.android.ui.JourneyBookingOptionChina;
import net.brasaro.android.ui.JourneyDetailsSegmentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BuildFlags;

@RunWith(RobolectricTestRunner.class)
public class JourneyResultActivityTest {
    private JourneyTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new JourneyTestApp().start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Counts only the group's direct children that are instances of type; nested views are not
     * searched.
     */
    private static int count(ViewGroup group, Class<?> type) {
        int found = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            found += type.isInstance(group.getChildAt(i)) ? 1 : 0;
        }
        return found;
    }

    @Test
    public void showsTheItinerarysSegmentsAndOptionsFromTheServerAndOpensTheBookingDialog() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        ItinerariesSearchResult itineraries = app.itineraries(search);
        final JourneyResultActivity activity = Robolectric.buildActivity(JourneyResultActivity.class,
                app.journeyIntent(search, itineraries, 0)).setup().get();
        // The journey result comes from the journey search, so the test pumps the main looper
        // until the activity holds it; reading it earlier would give null.
        JourneyTestApp.idleUntil(() -> activity.getJourneyResult() != null);

        JourneySearchResult journey = activity.getJourneyResult();
        ViewGroup details = (ViewGroup) activity.findViewById(R.id.journey_details);
        assertEquals(journey.getOutboundSegments().size() + journey.getInboundSegments().size(),
                count(details, JourneyDetailsSegmentView.class));
        // Guards the assert above: a return search must yield segments in both directions, or a
        // details view with no segments would still pass the count.
        assertTrue(journey.getOutboundSegments().size() > 0 && journey.getInboundSegments().size() > 0);

        LinearLayout options = (LinearLayout) activity.findViewById(R.id.booking_options);
        // A "book via" header heads the rows.
        assertEquals(journey.getItineraryOptions().size(), count(options, JourneyBookingOption.class));
        // The first option is expected at child 1, right after the header at child 0.
        ItineraryOption cheapest = journey.getItineraryOptions().get(0);
        assertEquals(cheapest.getAgent().getName(),
                ((TextView) options.getChildAt(1).findViewById(R.id.booking_option_agent)).getText().toString());

        // Clicking a single-item row starts the booking dialog with a plain start, carrying the
        // option and the journey result as serializable extras.
        options.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyResultActivity.BOOKING_DIALOG, started.getComponent().getClassName());
        ItineraryOption chosen = (ItineraryOption) started.getSerializableExtra("EXTRA_BOOKING_OPTION");
        assertEquals(cheapest.getAgent().getName(), chosen.getAgent().getName());

        // The booking site the dialog opens answers on the local server with the agent's page.
        JourneySearchResult passed = (JourneySearchResult) started.getSerializableExtra("EXTRA_JOURNEY_RESULT");
        // Builds the URL the dialog would open from the chosen option's booking item and the
        // journey result passed along; the local server must answer 200 with a page that contains
        // the agent's name.
        HttpURLConnection page = (HttpURLConnection) new URL(new BookingUrlBuilder().build(chosen.getBookingItem(), passed)).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(chosen.getAgent().getName()));
        }

        // The dialog reports the option it booked; the next visit carries it.
        chosen.getCompletedItems().addAll(chosen.getBookingItems());
        // After the activity is told about the option with every item completed, the second click
        // on the same row must send an option with as many completed items as it has booking
        // items.
        activity.onBookingStarted(chosen);
        options.getChildAt(1).performClick();
        ItineraryOption again = (ItineraryOption) shadowOf(activity).getNextStartedActivity().getSerializableExtra("EXTRA_BOOKING_OPTION");
        assertEquals(chosen.getBookingItems().size(), again.getCompletedItems().size());
    }

    @Test
    public void anExpiredJourneySearchIsStartedAgain() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        ItinerariesSearchResult itineraries = app.itineraries(search);
        Intent intent = app.journeyIntent(search, itineraries, 0);
        // Without the search execution metadata the activity has no running journey search to
        // follow, so the result can only arrive through a search it starts itself; the progress
        // view must end hidden.
        intent.removeExtra("EXTRA_SEARCH_EXECUTION_METADATA");
        final JourneyResultActivity activity = Robolectric.buildActivity(JourneyResultActivity.class, intent).setup().get();
        JourneyTestApp.idleUntil(() -> activity.getJourneyResult() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.journey_progress).getVisibility());
    }

    @Test
    public void aMultiTicketOptionGoesToTheMultiTicketScreenAndComesBackWithItsTickedItems() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        ItinerariesSearchResult itineraries = app.itineraries(search);
        int index = -1;
        int row = -1;
        // Scans at most the first 20 itineraries and stops at the first option with more than one
        // booking item; index and row keep its itinerary and option positions, and stay -1 if none
        // is found.
        for (int i = 0; i < itineraries.getItineraries().size() && i < 20 && index < 0; i++) {
            java.util.List<ItineraryOption> found = app.journey(itineraries, i).getItineraryOptions();
            for (int o = 0; o < found.size() && index < 0; o++) {
                if (found.get(o).getBookingItems().size() > 1) {
                    index = i;
                    row = o;
                }
            }
        }
        assertTrue("no multi-ticket option", index >= 0);
        final JourneyResultActivity activity = Robolectric.buildActivity(JourneyResultActivity.class,
                app.journeyIntent(search, itineraries, index)).setup().get();
        JourneyTestApp.idleUntil(() -> activity.getJourneyResult() != null);
        // A multi-item option makes the journey screen show the label saying several bookings are
        // needed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multiple_bookings_required_label).getVisibility());
        LinearLayout options = (LinearLayout) activity.findViewById(R.id.booking_options);

        // row + 1 skips the header at child 0.
        options.getChildAt(row + 1).performClick();
        // A multi-item row starts the multi-ticket screen for a result, unlike the single-item
        // row, which is read with getNextStartedActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(JourneyResultActivity.MULTIPLE_BOOKINGS, started.intent.getComponent().getClassName());
        ItineraryOption sent = (ItineraryOption) started.intent.getSerializableExtra("EXTRA_BOOKING_OPTION");
        // The first visit sends the option with nothing ticked off yet.
        assertTrue(sent.getCompletedItems().isEmpty());

        // The multi-ticket screen hands the option back with the first item ticked off.
        sent.getCompletedItems().add(sent.getBookingItems().get(0));
        // receiveResult hands RESULT_OK and the edited option to the activity's result handling,
        // so the next click must send the option with its one completed item.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_BOOKING_OPTION", sent));
        options.getChildAt(row + 1).performClick();
        ItineraryOption again = (ItineraryOption) shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("EXTRA_BOOKING_OPTION");
        assertEquals(1, again.getCompletedItems().size());
    }

    @Test
    public void theDetailsCollapseFromTheirHeader() throws Exception {
        Search search = JourneyTestApp.search(1000, 1002);
        final JourneyResultActivity activity = Robolectric.buildActivity(JourneyResultActivity.class,
                app.journeyIntent(search, app.itineraries(search), 0)).setup().get();
        JourneyTestApp.idleUntil(() -> activity.getJourneyResult() != null);
        activity.findViewById(R.id.layout_collapsible_linear_header).performClick();
        // Advances the main looper by a second so that delayed collapse work runs before the
        // visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.journey_details_container).getVisibility());
    }

    @Test
    public void aChinaBuildListsTheOptionsInItsOwnLayout() throws Exception {
        final BuildFlags flags = ApplicationServices.getBuildFlags();
        // Reinstalls the services with a proxy over the current build flags: isChineseBuild
        // answers true and every other method is passed to the saved flags object.
        ApplicationServices.initialize(ApplicationServices.getMarketplaceInfo(), (BuildFlags) Proxy.newProxyInstance(BuildFlags.class.getClassLoader(),
                new Class<?>[] {BuildFlags.class}, (proxy, method, args) -> "isChineseBuild".equals(method.getName()) ? Boolean.TRUE : method.invoke(flags, args)));
        Search search = JourneyTestApp.search(1000, 1002);
        final JourneyResultActivity activity = Robolectric.buildActivity(JourneyResultActivity.class,
                app.journeyIntent(search, app.itineraries(search), 0)).setup().get();
        JourneyTestApp.idleUntil(() -> activity.getJourneyResult() != null);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.container);
        // In this build the rows sit in the container view as JourneyBookingOptionChina views, one
        // per option.
        assertEquals(activity.getJourneyResult().getItineraryOptions().size(), count(rows, JourneyBookingOptionChina.class));
        rows.getChildAt(1).performClick();
        // Clicking the second child opens the booking dialog, as in the standard layout.
        assertEquals(JourneyResultActivity.BOOKING_DIALOG, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

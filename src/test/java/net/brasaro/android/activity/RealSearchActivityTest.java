/*
 * Robolectric tests of the search form screen, end to end. setUp starts a BrowseTestApp and
 * saved-search stores under the cache directory, and tearDown stops the app. open builds the
 * screen from an optional search and idles for two seconds. Picker cells are checked with
 * roundTrip, which starts the real picker with the form's own intent and feeds its result back.
 * The search-button tests read the alert dialog or the next started activity.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.brasaro.android.R;
import net.brasaro.android.SavedSearches;
import net.brasaro.android.api.JsonFileStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Environment2;
import unnamed.LocaleInfo;

/**
 * The search form as the user sees it: the nearest origin and the default dates, the swap, the
 * one-way toggle, a picker's result, and the search button's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RealSearchActivityTest {
    /**
     * Test app whose context every store and intent here uses; start and stop bracket each test.
     */
    private final BrowseTestApp app = new BrowseTestApp();
    /**
     * Kept so that roundTrip and the tests can pause and resume the screen around a result.
     */
    private ActivityController<RealSearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        app.start();
        Context context = app.context;
        // Recent and watched searches go to separate JSON files in the cache directory; the other
        // collaborators are passed as null.
        SavedSearches.initialize(context, new JsonFileStore(new File(context.getCacheDir(), "RecentsJson")),
                new JsonFileStore(new File(context.getCacheDir(), "WatchesJson")), null, null, null, null,
                new LocaleInfo() {
                    // Fixed locale answers, so the form's formatting does not depend on the
                    // machine running the tests.
                    @Override public String getLocale() { return "GBP"; }
                    @Override public String getLanguageCode() { return "en"; }
                    @Override public String getCountryCode() { return "GB"; }
                });
        // Same switch that PickerTestSupport sets, keeping the older search screen.
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
        Search.CabinClass.Economy.setNameResource(R.string.cabin_class_economy);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private RealSearchActivity open(Search search) {
        Intent intent = new Intent(app.context, RealSearchActivity.class);
        // With no search, the intent carries no extra and the form chooses its own defaults, such
        // as the nearest origin.
        if (search != null) {
            intent.putExtra("EXTRA_SEARCH_PARAMETERS", search);
        }
        controller = Robolectric.buildActivity(RealSearchActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Two seconds of looper time for work the form posts while it loads places and dates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Search search(long from, Long to) {
        Search search = Search.createDefault();
        search.setOrigin(Place.fromId(from));
        // A null id leaves the destination empty, which the everywhere test needs.
        search.setDestination(to == null ? null : Place.fromId(to));
        return search;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormShowsTheNearestOriginAndTheDefaultDates() {
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.86);
        paris.setLongitude(2.35);
        // The form is expected to take its origin from the network provider's last known location.
        shadowOf((LocationManager) app.context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, paris);

        RealSearchActivity activity = open(null);

        assertTrue(text(activity, R.id.search_from_airport), text(activity, R.id.search_from_airport).contains("Paris"));
        // A new form has no destination, and its return cell starts enabled.
        assertEquals("", text(activity, R.id.search_to_airport));
        assertFalse(text(activity, R.id.search_depart_date).isEmpty());
        assertFalse(text(activity, R.id.search_return_date).isEmpty());
        assertTrue(activity.findViewById(R.id.search_return_date_cell).isEnabled());
    }

    @Test
    public void swapTurnsThePlacesRound() {
        RealSearchActivity activity = open(search(10000, 10004L));
        activity.findViewById(R.id.search_button_swap).performClick();
        idle();
        // Swap exchanges the two places: the former destination now shows as the origin, and the
        // former origin as the destination.
        assertTrue(text(activity, R.id.search_from_airport), text(activity, R.id.search_from_airport).contains("Charles de Gaulle"));
        assertTrue(text(activity, R.id.search_to_airport), text(activity, R.id.search_to_airport).contains("Heathrow"));
    }

    @Test
    public void oneWayTakesTheReturnDateOut() {
        RealSearchActivity activity = open(search(10000, 10004L));
        activity.findViewById(R.id.search_return_toggle).performClick();
        // One tap on the toggle both disables the return cell and clears its text.
        assertFalse(activity.findViewById(R.id.search_return_date_cell).isEnabled());
        assertEquals("", text(activity, R.id.search_return_date));
    }

    /** Taps the cell, runs the picker the form starts with that intent, and hands its result back. */
    private <T extends Activity> void roundTrip(RealSearchActivity form, int cell, Class<T> picker, java.util.function.Consumer<T> pick) {
        form.findViewById(cell).performClick();
        // This is the intent the form passed when starting for a result, so the picker sees
        // exactly the extras the form sent.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(picker, started.intent).setup().get();
        pick.accept(opened);
        idle();
        // Pausing before the result and resuming after it mirrors what the form goes through when
        // a picker returns on top of it.
        controller.pause();
        shadowOf(form).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        controller.resume();
        idle();
    }

    @Test
    public void thePlacePickedShowsInTheForm() {
        RealSearchActivity activity = open(search(10000, 10004L));
        roundTrip(activity, R.id.search_to_airport_cell, DestinationSearchActivity.class, picker -> {
            ((android.widget.EditText) picker.findViewById(R.id.destination_search_text)).setText("par");
            android.widget.ListView list = (android.widget.ListView) picker.findViewById(android.R.id.list);
            // The list fills after the typed text is searched. The loop polls up to 500 times,
            // sleeping 10 ms and idling between tries, before it fails.
            for (int wait = 0; wait < 500; wait++) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((Place) list.getAdapter().getItem(i)).oid == 1002) {
                        // Clicks the row at position i, passing 1002 as the row id.
                        list.performItemClick(null, i, 1002);
                        return;
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                idle();
            }
            throw new AssertionError("Paris not listed: " + list.getAdapter().getCount());
        });
        // Both the form's current search and its visible text must hold the picked place.
        assertEquals(1002, controller.get().currentSearch.getDestination().oid);
        assertTrue(text(activity, R.id.search_to_airport), text(activity, R.id.search_to_airport).contains(Place.fromId(1002).getName()));
    }

    @Test
    public void theDatePickedShowsInTheForm() {
        RealSearchActivity activity = open(search(10000, 10004L));
        roundTrip(activity, R.id.search_depart_date_cell, net.brasaro.android.activity.calendar.CalendarDatePickerActivity.class, picker -> {
            View anytime = picker.findViewById(R.id.date_picker_button_3);
            long now = android.os.SystemClock.uptimeMillis();
            // A down and an up at the same point inside the button make a tap; 300 ms of looper
            // time then lets the picker finish.
            anytime.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            anytime.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        });
        assertTrue(activity.currentSearch.getOutboundDate().isAnytime());
        assertEquals(activity.getString(R.string.searchscreen_date_anyday), text(activity, R.id.search_depart_date));
    }

    @Test
    public void theCabinPickedShowsInTheForm() {
        Search.CabinClass.Business.setNameResource(R.string.cabin_class_business);
        RealSearchActivity activity = open(search(10000, 10004L));
        roundTrip(activity, R.id.search_cabin_class_cell, ClassSelectorActivity.class, picker -> {
            android.widget.ListView list = (android.widget.ListView) picker.findViewById(android.R.id.list);
            // The adapter's own view for position 2 is passed, so the click handler sees a real
            // row.
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        });
        assertEquals(activity.getString(R.string.cabin_class_business), text(activity, R.id.search_cabin_class_choice));
    }

    @Test
    public void thePassengersPickedShowInTheForm() {
        RealSearchActivity activity = open(search(10000, 10004L));
        activity.findViewById(R.id.search_passengers_cell).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PassengerPickerActivity.class.getName(), started.getComponent().getClassName());

        controller.pause();
        // The picker itself is skipped: a result of 2 adults, 1 child and no infants is delivered
        // straight to the form.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CHOSEN_PASSENGERS", new int[]{2, 1, 0}));
        controller.resume();
        idle();

        // The summary counts are checked only by their leading number, whatever text follows.
        assertTrue(text(activity, R.id.passengers_summary_adults_count).startsWith("2"));
        assertTrue(text(activity, R.id.passengers_summary_children_count).startsWith("1"));
    }

    @Test
    public void aSearchWithinOneCityIsRefused() {
        // The form treats these origin and destination ids as within one city, so the search is
        // refused with a dialog and nothing starts.
        RealSearchActivity activity = open(search(10000, 1000L));
        activity.findViewById(R.id.search_button_in_layout).performClick();
        idle();
        assertEquals(activity.getString(R.string.searchscreen_search_error_samecity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noDestinationMeansEverywhere() {
        RealSearchActivity activity = open(search(10000, null));
        activity.findViewById(R.id.search_button_in_layout).performClick();
        idle();
        // The first press without a destination shows a message and fills the destination with
        // everywhere.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.searchscreen_search_missingdestination_message),
                shadowOf(dialog).getMessage().toString());
        assertEquals(Place.everywhere().getName(), text(activity, R.id.search_to_airport));

        // Searched again, everywhere is a browse: the destination browse screen opens.
        dialog.dismiss();
        // The second press goes ahead to the browse screen, carrying everywhere as the
        // destination.
        activity.findViewById(R.id.search_button_in_layout).performClick();
        idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(DestinationBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(Place.everywhere().oid, ((Search) browse.getSerializableExtra("EXTRA_SEARCH_PARAMETERS")).getDestination().oid);
    }
}

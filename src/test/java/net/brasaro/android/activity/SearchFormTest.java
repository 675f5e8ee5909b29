/*
 * Tests of the search form's parts outside a full screen. setUp inflates the drawer search layout
 * into a plain activity. It binds a SearchFormController to that layout, with a provider returning
 * the test's search field, binding the holder's views before the form's. The other tests drive
 * SearchFormLogic against Screen, a fake view that records each call as a short name. A refresh is
 * therefore checked by the exact order of its calls, and logic builds the logic with a loading
 * tracker that does nothing.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityViewHolder;
import unnamed.DeviceInfoImpl;
import unnamed.LoadingTracker;
import unnamed.PlaceFormatterHolder;
import unnamed.PlaceTextUpdater;
import unnamed.ResourceContext;
import unnamed.SearchFormController;
import unnamed.SearchFormLogic;
import unnamed.SearchFormView;
import unnamed.SearchProvider;
import unnamed.UiStyleApplier;

/**
 * The search form's own rules: the return toggle and what the form logic does with the
 * return date cell, the swap button and the date picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {
    private Activity activity;
    private ActivityViewHolder views;
    private SearchFormController form;
    /**
     * The controller reads this through the provider each time, so changes the test makes here
     * reach the form.
     */
    private Search search;

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceFormatterHolder.init(activity);
        search = Search.createDefault();
        search.setOrigin(Place.fromId(10000));
        search.setDestination(Place.fromId(10004));
        views = new ActivityViewHolder(activity, R.layout.activity_search_drawer);
        form = new SearchFormController(views, new SearchProvider() {
            @Override
            public Search getSearch() {
                return search;
            }
        }, new PlaceTextUpdater(views), new UiStyleApplier(), new ResourceContext(activity));
        // The holder binds its views first, and the form binds on top of them.
        views.bindViews();
        form.bindViews();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theReturnToggleFollowsTheSearchAndClicksOnItsRow() {
        CheckBox toggle = (CheckBox) activity.findViewById(R.id.search_return_toggle);
        search.setReturn(false);
        // Applying a one-way search leaves the toggle unchecked.
        form.applySearch(search);
        assertFalse(form.isReturnChecked());

        // A click on the return date row flips the toggle on.
        form.onReturnToggleClicked(activity.findViewById(R.id.search_return_date_cell));
        assertTrue(toggle.isChecked());
        // A tap on the box itself has toggled it already.
        form.onReturnToggleClicked(toggle);
        assertTrue(toggle.isChecked());
    }

    /** Records what the logic asks of the screen. */
    private static final class Screen implements SearchFormView {
        /**
         * Order of the calls the logic made; the tests compare it as a list string.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Answers to the logic's queries; the tests set them before each refresh.
         */
        boolean returnOn = true;
        boolean everywhere;

        public void registerEventListeners() { calls.add("listeners"); }
        public boolean isTrackingEnabled() { return false; }
        public Class getCalendarPickerClass() { return CalendarPicker.class; }
        public Class getSpinnerPickerClass() { return SpinnerPicker.class; }
        public void showDepartDate() { calls.add("departDate"); }
        public void showReturnDate() { calls.add("returnDate"); }
        public void showDepartAnyDay() { calls.add("departLabel"); }
        public void showReturnAnyDay() { calls.add("returnLabel"); }
        public boolean isReturnToggleOn() { return returnOn; }
        public void enableReturnDate() { calls.add("returnOn"); }
        public void disableReturnDate() { calls.add("returnOff"); }
        public void resetSearchForm() { calls.add("returnCleared"); }
        public void makeReturnDateFocusable() { calls.add("returnFocusable"); }
        public void makeReturnDateUnfocusable() { calls.add("returnUnfocusable"); }
        public void enableSwapButton() { calls.add("swapOn"); }
        public void disableSwapButton() { calls.add("swapOff"); }
        /**
         * Swap focus calls are not recorded, so the expected lists leave them out.
         */
        public void makeSwapFocusable() { }
        public void makeSwapUnfocusable() { }
        public boolean isDestinationEverywhere() { return everywhere; }
        public void inflateQrCode() { calls.add("qr"); }
        public void focusFromAirport() { calls.add("focusFrom"); }
    }

    private static final class CalendarPicker {
    }

    private static final class SpinnerPicker {
    }

    private static SearchFormLogic logic(Screen screen) {
        return new SearchFormLogic(new LoadingTracker() {
            public void start() {
            }

            public void stop() {
            }
        }, screen, SettingsStore.getRefreshedInstance(), DeviceInfoImpl.getInstance());
    }

    @Test
    public void oneWayTakesTheReturnCellOutAndEverywhereCannotBeSwapped() {
        Screen screen = new Screen();
        screen.returnOn = false;
        screen.everywhere = true;
        logic(screen).refresh();
        // One-way with everywhere, in this order: depart label shown, return cell disabled,
        // unfocusable and cleared, swap disabled.
        assertEquals("[departLabel, returnOff, returnUnfocusable, returnCleared, swapOff]", screen.calls.toString());

        screen.calls.clear();
        screen.returnOn = true;
        screen.everywhere = false;
        logic(screen).refresh();
        // A round trip to a real place: return cell enabled and focusable, return label shown,
        // swap enabled.
        assertEquals("[departLabel, returnOn, returnFocusable, returnLabel, swapOn]", screen.calls.toString());
    }

    @Test
    public void theDatePickerIsTheOneTheSettingsName() {
        Screen screen = new Screen();
        // Setting 0 selects the view's calendar picker class, and setting 1 its spinner picker
        // class.
        SettingsStore.getRefreshedInstance().setDatePicker(0);
        assertEquals(CalendarPicker.class, logic(screen).getDatePickerClass());
        SettingsStore.getRefreshedInstance().setDatePicker(1);
        assertEquals(SpinnerPicker.class, logic(screen).getDatePickerClass());
    }
}

/*
 * Opens WidgetDestinationSearchActivity with a search type extra and, when asked, the
 * location-tracking extra, after PickerTestSupport has started the app. Type 0 with tracking
 * offered shows a current-location row, and tapping it yields an OK result flagged for tracking.
 * Type 1 without the extra has no such row and the picker stays open.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import net.brasaro.android.R;
import net.brasaro.android.activity.widget.WidgetDestinationSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget's place picker: the origin may follow the device's location, the destination not. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPickersTest {

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
    }

    private static Activity open(int searchType, boolean showLocation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetDestinationSearchActivity.class);
        intent.putExtra("EXTRA_DESTINATION_SEARCH_TYPE", searchType);
        // The extra is only put when tracking is offered, so the destination test opens the picker
        // with the extra absent.
        if (showLocation) {
            intent.putExtra("EXTRA_SHOW_LOCATION_TRACKING", true);
        }
        return Robolectric.buildActivity(WidgetDestinationSearchActivity.class, intent).setup().get();
    }

    @Test
    public void theOriginCanFollowTheLocation() {
        Activity picker = open(0, true);
        picker.findViewById(R.id.widget_destination_current_location).performClick();
        // The picker's result is fetched through PickerTestSupport with RESULT_OK as the expected
        // code.
        Intent result = PickerTestSupport.result(picker, Activity.RESULT_OK);
        assertTrue(result.getBooleanExtra("EXTRA_APP_WIDGET_LOCATION_TRACKING", false));
    }

    @Test
    public void theDestinationHasNoLocationRow() {
        Activity picker = open(1, false);
        assertNull(picker.findViewById(R.id.widget_destination_current_location));
        // With no location row, setup alone must leave the picker open, not finished.
        assertFalse(picker.isFinishing());
    }
}

/*
 * Robolectric tests for the passenger picker, which is opened with an int array of adults,
 * children and infants, as the form sends it. open builds the picker, wheel finds one picker's
 * wheel, and tap clicks the row whose text is the count. The done button's result is read through
 * PickerTestSupport.result.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import net.brasaro.android.R;
import net.brasaro.android.api.analytics.UserContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassengerPickerActivityTest {

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
    }

    /** Started as the form starts it, with adults, children and infants. */
    private static PassengerPickerActivity open(int... counts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerPickerActivity.class);
        // The array is ordered adults, children, infants, which is the order the asserts read it
        // back in.
        intent.putExtra("PASSENGER_PICKER_PASSENGER_ARRAY_EXTRA", counts);
        intent.putExtra("EXTRA_USER_CONTEXT", UserContext.Widget);
        PassengerPickerActivity activity = Robolectric.buildActivity(PassengerPickerActivity.class, intent).setup().get();
        // Lets the action bar with the done button be built.
        PickerTestSupport.idle();
        return activity;
    }

    private static WheelView wheel(Activity activity, int pickerId) {
        return (WheelView) activity.findViewById(pickerId).findViewById(R.id.passenger_picker_wheel);
    }

    /** Taps the wheel's row showing the count, as a user would. */
    private static void tap(WheelView wheel, int count) {
        // Only rows the wheel has laid out as children are searched, so a count that is off screen
        // is not found.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (String.valueOf(count).equals(((TextView) wheel.getChildAt(i)).getText().toString())) {
                wheel.getChildAt(i).performClick();
                return;
            }
        }
        // If no row has that text, the test fails rather than tapping nothing.
        throw new AssertionError("no row " + count);
    }

    @Test
    public void doneHandsBackTheCountsWithInfantsCappedByAdults() {
        // Worked case: 3 adults, 1 child, 3 infants. Adults go to 2 and children to 2, so infants
        // must fall from 3 to 2 in the result.
        PassengerPickerActivity activity = open(3, 1, 3);
        tap(wheel(activity, R.id.passenger_picker_adults), 2);
        tap(wheel(activity, R.id.passenger_picker_children), 2);

        activity.findViewById(R.id.menu_done).performClick();

        Intent data = PickerTestSupport.result(activity, Activity.RESULT_OK);
        assertArrayEquals(new int[]{2, 2, 2}, data.getIntArrayExtra("EXTRA_CHOSEN_PASSENGERS"));
    }

    @Test
    public void thereIsAlwaysOneAdultAndNoMoreInfantsThanAdults() {
        PassengerPickerActivity activity = open(2, 0, 2);
        WheelView adults = wheel(activity, R.id.passenger_picker_adults);
        // The adult wheel starts at 1.
        assertEquals("1", ((TextView) adults.getChildAt(0)).getText().toString());
        // Dropping adults from 2 to 1 pulls infants down to 1, leaves the infant wheel with two
        // rows and updates the infant summary text.
        tap(adults, 1);

        assertEquals(1, activity.infantsPicker.getPassengers());
        assertEquals(2, wheel(activity, R.id.passenger_picker_infants).a().getItemsCount());
        assertEquals("1 infant", ((TextView) activity.findViewById(R.id.passenger_text_infant)).getText().toString());
    }
}

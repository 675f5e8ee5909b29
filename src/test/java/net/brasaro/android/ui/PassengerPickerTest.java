/*
 * Tests the passenger picker's wheels and the single-count picker view under Robolectric. setUp
 * loads an app config for the google marketplace, initializes device info and turns a named
 * environment flag on; tearDown turns it off again so it does not leak into other tests. Wheel
 * rows are chosen by clicking the child whose text matches, as a user's tap would.
 */
package net.brasaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;

import kankan.wheel.widget.WheelView;

import net.brasaro.android.R;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.model.Passengers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceInfo;
import unnamed.Environment2;

@RunWith(RobolectricTestRunner.class)
public class PassengerPickerTest {
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // AppConfig and DeviceInfo are set up before any picker is built in the tests.
        AppConfig.load(new PropertyResourceBundle(new StringReader("targetMarketplace=google\n")));
        DeviceInfo.initialize(context.getResources(), context.getPackageManager(), AppConfig.getStartupLink());
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", true);
    }

    /**
     * Looks only at the wheel's current children for a row with exactly this text and clicks it;
     * if none matches it throws AssertionError, so a missing row fails the test instead of doing
     * nothing.
     */
    private static void tapRow(WheelView wheel, String text) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            TextView row = (TextView) wheel.getChildAt(i).findViewById(R.id.passenger_picker_text);
            if (text.equals(row.getText().toString())) {
                wheel.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @After
    public void tearDown() {
        Environment2.getInstance().setEnabled("FLA-461 Search Screen", false);
    }

    @Test
    public void loweringAdultsBelowInfantsLowersInfants() {
        PassengerPicker picker = new PassengerPicker(context);
        picker.setPassengers(new Passengers(3, 1, 3));

        // Choosing 2 adults pulls infants down from 3 to 2, and both the model and the infant
        // wheel follow.
        tapRow(picker.adultsWheel, "2");

        assertEquals(2, picker.infantsWheel.d());
        assertEquals(2, picker.passengers.getAdults());
        assertEquals(2, picker.passengers.getInfants());
        // The infant wheel offers 0 up to the number of adults.
        assertEquals(3, picker.infantsWheel.a().getItemsCount());
    }

    @Test
    public void arrowsStopAtTheLimits() {
        // Limits the count to 1 and 2 and starts at 2; in this view the down arrow raises the
        // count and the up arrow lowers it, as the clicks below show.
        PassengerPickerView view = new PassengerPickerView(context);
        view.setMinCount(1);
        view.setMaxCount(2);
        view.setPassengers(2);

        // At the maximum of 2 the down arrow leaves the count unchanged and is disabled.
        view.findViewById(R.id.passenger_picker_arrow_down).performClick();
        assertEquals(2, view.getPassengers());
        assertFalse(view.findViewById(R.id.passenger_picker_arrow_down).isEnabled());

        // The first up click takes 2 to 1; the second is stopped by the minimum, and the up arrow
        // ends disabled.
        view.findViewById(R.id.passenger_picker_arrow_up).performClick();
        view.findViewById(R.id.passenger_picker_arrow_up).performClick();
        assertEquals(1, view.getPassengers());
        assertFalse(view.findViewById(R.id.passenger_picker_arrow_up).isEnabled());
    }
}

/*
 * Builds a one-way search between two airport codes with a fixed departure day and hands it to a
 * SummaryBar set as an activity's content view. It then forces a measure, layout and global-layout
 * pass. The test reads the header codes and the condensed line, and counts how often the overflow
 * callback passed to setSearch was called.
 */
package net.brasaro.android.ui.summaryBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.TimeZone;

import net.brasaro.android.LocalizedStrings;
import net.brasaro.android.R;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.api.AppConfig;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.utility.OverflowWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The results screen's summary bar: the route's codes, the dates and the trip type, and the
 * caller hears of the settled layout.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryBarTest {

    /**
     * Sets only the node code, which the bar is expected to show as the header text.
     */
    private static Place place(String code) {
        Place place = new Place();
        place.nodeCode = code;
        return place;
    }

    @Test
    public void showsTheRouteDatesAndTripType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // All three global setups come before the SummaryBar is constructed.
        AppConfig.load(ResourceBundle.getBundle("configuration"));
        SettingsStore.init(activity);
        LocalizedText.setStrings(new LocalizedStrings(activity));
        Search search = new Search();
        search.setOrigin(place("EDI"));
        search.setDestination(place("LGW"));
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Noon keeps the departure away from midnight, so a time-zone shift of a few hours does
        // not move it to another day.
        day.set(2027, Calendar.MARCH, 6, 12, 0, 0);
        search.setDepartDate(new FlexibleDate(day.getTime()));
        search.setReturn(false);

        SummaryBar bar = new SummaryBar(activity);
        activity.setContentView(bar);
        // A one-element array lets the anonymous callback increment a count the test can read.
        final int[] layouts = {0};
        bar.setSearch(search, new OverflowWatcher.OverflowCallback() {
            @Override
            public boolean onMeasured(View view, int height, int width) {
                layouts[0]++;
                // Returning true is the callback's answer to the watcher; only the call count is
                // checked.
                return true;
            }
        });
        // Exact width with the height capped at 200 pixels; the layout then uses whatever height
        // was measured.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        // Dispatching the global layout and idling the looper lets the overflow watcher run its
        // callback, which the count at the end requires.
        bar.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("EDI", ((TextView) bar.findViewById(R.id.summary_bar_content_header_left)).getText().toString());
        assertEquals("LGW", ((TextView) bar.findViewById(R.id.summary_bar_content_header_right)).getText().toString());
        String condensed = ((TextView) bar.findViewById(R.id.summary_bar_content_condensed)).getText().toString();
        // Only the year and the trip-type ending are fixed, so the check does not depend on the
        // date format.
        assertTrue(condensed, condensed.contains("2027") && condensed.endsWith("One way"));
        assertTrue(layouts[0] >= 1);
    }
}

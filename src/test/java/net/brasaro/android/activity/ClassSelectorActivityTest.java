/*
 * Checks the cabin class picker started with a search as the form starts it. A tap on a row
 * finishes the picker with the chosen cabin in its RESULT_OK data, while with destination 101 the
 * list carries one footer and only its first row enabled. PickerTestSupport starts the app before
 * each test and reads the finished activity's result.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.solvito.util.FlexibleDate;

import java.util.Calendar;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CalendarFactory;

@RunWith(RobolectricTestRunner.class)
public class ClassSelectorActivityTest {

    @Before
    public void setUp() throws Exception {
        PickerTestSupport.startApp();
    }

    /** Started as the form starts it, with the search. */
    private static ClassSelectorActivity open(Search search) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSelectorActivity.class);
        intent.putExtra("EXTRA_SEARCH_OBJECT", search);
        return Robolectric.buildActivity(ClassSelectorActivity.class, intent).setup().get();
    }

    /**
     * The departure is ten days from now and the return seven days after it, both fixed days; only
     * the destination changes between tests.
     */
    private static Search search(long destinationId) {
        Search search = new Search();
        search.setOrigin(Place.fromId(1000));
        search.setDestination(Place.fromId(destinationId));
        Calendar day = CalendarFactory.create();
        day.add(Calendar.DAY_OF_MONTH, 10);
        search.setDepartDate(new FlexibleDate(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 7);
        search.setReturnDate(new FlexibleDate(day.getTime()));
        return search;
    }

    @Test
    public void aTappedCabinGoesBack() {
        ClassSelectorActivity activity = open(search(1002));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // With destination 1002 the list has no footer.
        assertEquals(0, list.getFooterViewsCount());

        // Row 2 is expected to be Business; the click passes the adapter's view for that row.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        // The result is read through PickerTestSupport, asking for RESULT_OK.
        Intent data = PickerTestSupport.result(activity, Activity.RESULT_OK);
        assertEquals(Search.CabinClass.Business, data.getSerializableExtra("EXTRA_CABIN_CLASS"));
    }

    @Test
    public void aBrowseSearchKeepsToEconomyAndSaysWhy() {
        ClassSelectorActivity activity = open(search(101));
        ListView list = (ListView) activity.findViewById(android.R.id.list);

        // With destination 101 one footer appears, the first row stays enabled and row 1 is
        // disabled.
        assertEquals(1, list.getFooterViewsCount());
        assertTrue(list.getAdapter().isEnabled(0));
        assertFalse(list.getAdapter().isEnabled(1));
    }
}

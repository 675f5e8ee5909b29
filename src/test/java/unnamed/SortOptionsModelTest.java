/*
 * Binds the sort spinner twice through SortOptionsModel and checks the results. The first bind has
 * the feature gate off and a return trip; the second has the gate on and no search. The test
 * checks each adapter's item count, the code of the second item, and the one SortClickEvent the
 * selection listener posts on the global EventBus. The bind helper inflates the custom view, wires
 * the model's collaborators and returns the spinner found by id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.api.events.dayview.SortClickEvent;
import net.brasaro.android.api.events.dayview.SortClickSource;
import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.RouteKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sort spinner offers return times only on a return trip and duration only in the action bar,
 * and a pick of another sort posts its order, position and source.
 */
@RunWith(RobolectricTestRunner.class)
public class SortOptionsModelTest {

    @Test
    public void offersTheTripsSortsAndPostsANewPick() {
        Context context = RuntimeEnvironment.getApplication();
        final List<SortClickEvent> posted = new ArrayList<SortClickEvent>();
        EventReceiver receiver = new EventReceiver() {
            @Override
            public void onEvent(Object event, Class eventClass) {
                posted.add((SortClickEvent) event);
            }
        };
        EventBus.getInstance().register(receiver, SortClickEvent.class);
        try {
            Search returnTrip = new Search();
            returnTrip.setReturn(true);
            // A gate returning false is the action-bar case; with a return trip it should list
            // seven sorts, with duration second.
            Spinner actionBarSpinner = bind(context, () -> false, returnTrip);
            assertEquals(7, actionBarSpinner.getAdapter().getCount());
            assertEquals(Filter.SORT_DURATION, ((RouteKey) actionBarSpinner.getAdapter().getItem(1)).code);

            // A gate returning true with no search is the panel case, which should list four
            // sorts.
            Spinner panelSpinner = bind(context, () -> true, null);
            assertEquals(4, panelSpinner.getAdapter().getCount());
            // The starting selection posts nothing; another sort posts its order and position.
            panelSpinner.getOnItemSelectedListener().onItemSelected(panelSpinner, null, 0, 0);
            panelSpinner.getOnItemSelectedListener().onItemSelected(panelSpinner, null, 3, 3);
            assertEquals(1, posted.size());
            // Index 3 of the panel list should map to the airline sort. The event carries that
            // sort in its position field and the picked index 3 in its count field.
            assertEquals(Filter.SORT_AIRLINE, posted.get(0).position);
            assertEquals(3, posted.get(0).count);
            assertEquals(SortClickSource.NonActionbar, posted.get(0).source);
        } finally {
            // Unregistering in finally keeps this receiver off the global bus even when an
            // assertion fails.
            EventBus.getInstance().unregister(receiver);
        }
    }

    /**
     * Each call inflates its own view and builds its own model, so the two spinners in the test
     * share no adapter or listener.
     */
    private static Spinner bind(Context context, FeatureGate gate, Search search) {
        ViewFinder view = new ViewFinderImpl(LayoutInflater.from(context).inflate(R.layout.sort_options_custom_view, null));
        new SortOptionsModel(new SortViewBinder(context), new SortLabels(new ResourceStrings(context.getResources())),
                new SortAvailability(gate)).bind(view, R.layout.sort_options_spinner_closed, R.layout.sort_options_spinner_open, 0, search);
        return (Spinner) view.findView(R.id.sort_spinner);
    }
}

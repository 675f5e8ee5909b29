/*
 * Installs the start-event dispatcher, passes a search from London to France to the search
 * controller, and checks the last recorded event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search a screen starts for the user (a browse row) is reported as a started search. */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {

    @After
    public void tearDown() {
        // The dispatcher is static, so it is reset to keep it from reaching later tests.
        SearchEvents.setDispatcher(null);
    }

    @Test
    public void aSearchItHearsOfIsReportedAsStarted() {
        SearchEvents.setDispatcher(new SwrveStartEventDispatcher());
        Search search = Search.createDefault();
        Place origin = new Place();
        origin.nodeCode = "LON";
        Place destination = new Place();
        // The destination code is what the event must carry in its "To" field.
        destination.nodeCode = "FR";
        search.setOrigin(origin);
        search.setDestination(destination);

        BookingControllerFactory.getSearchController().onSearch(search);

        List<Map<String, String>> events = SwrveManager.getInstance().getEvents();
        // Events build up in the SwrveManager singleton, so only the last one is taken as this
        // search's.
        Map<String, String> event = events.get(events.size() - 1);
        assertEquals("SearchStarted", event.get("name"));
        assertEquals("FR", event.get("To"));
    }
}

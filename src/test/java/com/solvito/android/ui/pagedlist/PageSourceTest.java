/*
 * Tests the paged source, which appends each fetched page to the shown list and tracks the total
 * count that fetchPage reports. With five names served two per page, two loads give four names
 * with more pages left. The third load adds the fifth and completes, and a fourth load fetches
 * nothing. reset empties the list and starts again from the first page.
 */
package com.solvito.android.ui.pagedlist;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PageSourceTest {

    /** Serves pages of two from a fixed list of five names. */
    private static final class Names extends PageSource<String> {
        int fetches;

        Names(List<String> shown) {
            super(shown);
        }

        @Override
        protected List<String> fetchPage(int page) throws UnauthorizedException, IOException {
            fetches++;
            List<String> all = Arrays.asList("a", "b", "c", "d", "e");
            setTotalCount(all.size());
            // Clamps the range so a page past the end is empty. Page 2 covers index 4 to 5, and
            // page 3 covers 5 to 5.
            int from = Math.min(page * 2, all.size());
            return all.subList(from, Math.min(from + 2, all.size()));
        }
    }

    @Test
    public void loadsPagesUntilTheTotalThenStopsAndResetStartsAgain() throws Exception {
        List<String> shown = new ArrayList<String>();
        Names source = new Names(shown);

        source.loadPage();
        source.loadPage();
        assertEquals(Arrays.asList("a", "b", "c", "d"), shown);
        assertEquals(PageSource.STATUS_MORE_PAGES, source.state.status);

        source.loadPage();
        source.loadPage();
        assertEquals(5, shown.size());
        assertEquals(PageSource.STATUS_COMPLETE, source.state.status);
        // Four loads but only three fetches: once the status is complete, loadPage does not call
        // fetchPage.
        assertEquals(3, source.fetches);

        source.reset();
        assertEquals(Collections.emptyList(), shown);
        source.loadPage();
        assertEquals(Arrays.asList("a", "b"), shown);
    }
}

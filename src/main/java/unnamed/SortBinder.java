package unnamed;

import net.brasaro.android.api.model.Search;

/**
 * Fills the sort spinner found in the view: one layout for the spinner closed and one for its
 * open list, with the sort at selectedIndex selected, for the given search (which may be null).
 */
public interface SortBinder {
    void bind(ViewFinder view, int closedLayoutId, int openLayoutId, int selectedIndex, Search search);
}

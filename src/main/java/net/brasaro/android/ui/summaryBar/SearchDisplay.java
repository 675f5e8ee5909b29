/*
 * Declares the contract for a view that shows a flight search's summary and reports back once it
 * has been measured.
 */
package net.brasaro.android.ui.summaryBar;

import net.brasaro.android.api.model.Search;
import net.brasaro.android.utility.OverflowWatcher.OverflowCallback;

public interface SearchDisplay {
	
	void setSearch(Search search, OverflowCallback callback);

}

/*
 * Chooses what the window store opens. A search carried in the intent is used first. Failing that,
 * the given default search is used when the source reports a stored search. Otherwise a new search
 * is started. launchAtIndex opens an existing window by its position.
 */
package net.brasaro.android.activity.multiwindow;

import android.app.Activity;
import android.content.Intent;

import net.brasaro.android.api.model.Search;

import unnamed.RecentSearchStore2;

public final class MultiWindowLauncher {
    private final RecentSearchStore2 windowManager;
    private final Activity activity;
    private final HasStoredSearch searchSource;
    private final Search defaultSearch;

    public MultiWindowLauncher(RecentSearchStore2 windowManager, Activity activity, HasStoredSearch searchSource, Search defaultSearch) {
        this.windowManager = windowManager;
        this.activity = activity;
        this.searchSource = searchSource;
        this.defaultSearch = defaultSearch;
    }

    public void launchFromIntent(Intent intent, boolean allowDuplicateSearches) {
        // Read from the intent under the key "EXTRA_SEARCH_PARAMETERS".
        Search search = (Search) intent.getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
        if (search != null) {
            windowManager.launchSearch(activity, search, allowDuplicateSearches, intent.getExtras());
        } else if (!searchSource.hasStoredSearch()) {
            windowManager.launchNewSearch(activity, allowDuplicateSearches);
        } else {
            // A stored search with a null default still falls through to a new search.
            if (defaultSearch == null) {
                windowManager.launchNewSearch(activity, allowDuplicateSearches);
            } else {
                windowManager.launchSearch(activity, defaultSearch, allowDuplicateSearches, intent.getExtras());
            }
        }
    }

    public void launchAtIndex(int index, boolean allowDuplicateSearches) {
        windowManager.launchWindow(activity, index, allowDuplicateSearches);
    }
}

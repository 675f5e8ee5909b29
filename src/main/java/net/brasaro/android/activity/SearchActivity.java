/*
 * Search screen whose starting search is the one saved as active, cleared right after loading so
 * it is used only once, or the default from the social sync when none is saved. The chosen search
 * goes into a MultiWindowLauncher inside a SearchComponent, registered before super.onCreate so
 * the base activity dispatches create to it.
 */
package net.brasaro.android.activity;

import android.os.Bundle;

import net.brasaro.android.AppServices;
import net.brasaro.android.SettingsStore;
import net.brasaro.android.activity.multiwindow.MultiWindowLauncher;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.utility.ActivityNavigatorImpl;

import unnamed.RecentSearchStore2;
import unnamed.SearchComponent;

public class SearchActivity extends BrasaroFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();

        Search search = ActiveSearch.loadActiveSearch(getApplicationContext());
        if (search != null) {
            ActiveSearch.clearActiveSearch(getApplicationContext());
        } else {
            search = AppServices.getSocialSync().getDefaultSearch();
        }

        getLifecycleDispatcher().addEntry(new SearchComponent(
                new ActivityNavigatorImpl(this),
                new MultiWindowLauncher(recentSearchStore, this, SettingsStore.getRefreshedInstance(), search)
        ));

        super.onCreate(savedInstanceState);
    }
}

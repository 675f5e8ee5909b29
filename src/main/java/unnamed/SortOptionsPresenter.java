/*
 * When the feature gate is off, puts a sort options spinner in the action bar's custom view, bound
 * to the selected index and search restored from saved state. restoreState must run before
 * onCreate.
 */
package unnamed;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.api.model.Search;

public final class SortOptionsPresenter extends ActivityLifecycleBase {
    private ViewFinderFactory host;
    private final SortBinder sortBinder;
    private int selectedIndex;
    private Search search;
    private final ActionBarHost tracker;
    private final FeatureGate settings;


    public SortOptionsPresenter(ViewFinderFactory host,
                                FeatureGate settings,
                                ActionBarHost tracker,
                                SortBinder sortBinder){
        this.host = host;
        this.settings = settings;
        this.tracker = tracker;
        this.sortBinder = sortBinder;
    }

    @Override
    public final void restoreState(ExtraBundle bundle, IntentStore intentStore) {
        SettingsReader reader = new SettingsReader(bundle, intentStore);
        // The selected index falls back to 0 when none was saved.
        selectedIndex = reader.getInt("EXTRA_SELECTED_ITEM_INDEX", 0);
        search = (Search) reader.getObject("EXTRA_SEARCH_PARAMETERS");
    }

    @Override
    public final void onCreate() {
        if(!settings.isEnabled()) {
            ViewFinder view = host.inflate(R.layout.sort_options_custom_view);
            tracker.getActionBarHost().setCustomView(view);
            // The closed and open spinner layouts are passed as resource ids, along with the
            // restored index and search.
            sortBinder.bind(view, R.layout.sort_options_spinner_closed, R.layout.sort_options_spinner_open, selectedIndex, search);
        }
    }
}

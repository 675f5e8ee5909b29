/*
 * Picks the search screen layout: the new drawer layout when SearchScreenExperiment reports the
 * new screen, which never happens on tablets, and the standard drawer layout otherwise.
 */
package unnamed;

import net.brasaro.android.R;

public final class SearchLayoutProvider {
    private final ExperimentRegistry experiments;

    public SearchLayoutProvider(ExperimentRegistry experiments) {
        this.experiments = experiments;
    }

    public final int getLayoutId() {
        if (SearchScreenExperiment.isNewSearchScreen(this.experiments)) {
            return R.layout.activity_search_drawer_new;
        }
        return R.layout.activity_search_drawer;
    }
}

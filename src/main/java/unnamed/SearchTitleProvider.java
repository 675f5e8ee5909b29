/*
 * Returns the search results title string when the settings gate is enabled, and an empty title
 * otherwise.
 */
package unnamed;

import net.brasaro.android.R;

public final class SearchTitleProvider {
    private final ResourceProvider resources;
    private final FeatureGate settings;

    public SearchTitleProvider(ResourceProvider resources, FeatureGate settings) {
        this.resources = resources;
        this.settings = settings;
    }

    public final String getTitle() {
        if (this.settings.isEnabled()) {
            return this.resources.getString(R.string.searchresults_title);
        }
        return "";
    }
}

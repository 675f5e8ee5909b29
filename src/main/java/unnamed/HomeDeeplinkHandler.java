/*
 * Deep-link handler that accepts every scheme. It adds the provider's search and a home-deeplink
 * flag to the intent, then tracks a DeeplinkLaunchTV event with the scheme.
 */
package unnamed;

import android.content.Intent;

public final class HomeDeeplinkHandler implements DeeplinkHandler
{
    private final DeeplinkTracker tracker;
    private final SourceProvider sourceProvider;

    public HomeDeeplinkHandler(final DeeplinkTracker tracker, final SourceProvider sourceProvider)
    {
        this.tracker = tracker;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Returns true in every case. The extras change the caller's own intent.
     */
    public final boolean handle(final Intent intent, final String scheme)
    {
        intent.putExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE", this.sourceProvider.getSearch());
        intent.putExtra("EXTRA_SEARCH_IS_HOME_DEEPLINK", true);
        this.tracker.trackEvent("DeeplinkLaunchTV", scheme);
        return true;
    }

    public final boolean canHandle(final String scheme)
    {
        return true;
    }
}

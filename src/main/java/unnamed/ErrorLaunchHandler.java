/*
 * Deep-link handler that accepts every scheme. It puts the provider's search and an error flag
 * into the intent and reports a failure for that scheme to the tracker.
 */
package unnamed;

import android.content.Intent;

public final class ErrorLaunchHandler implements DeeplinkHandler
{
    private final DeeplinkTracker tracker;
    private SourceProvider sourceProvider;

    public ErrorLaunchHandler(final DeeplinkTracker tracker, final SourceProvider sourceProvider)
    {
        this.tracker = tracker;
        this.sourceProvider = sourceProvider;
    }

    /**
     * Returns true in every case. The extras are written into the intent that was passed in, so
     * the caller sees them after the call.
     */
    public final boolean handle(final Intent intent, final String scheme)
    {
        intent.putExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE", this.sourceProvider.getSearch());
        intent.putExtra("EXTRA_SEARCH_HAS_ERRORS", true);
        this.tracker.trackFailure(scheme);
        return true;
    }

    public final boolean canHandle(final String scheme)
    {
        return true;
    }
}

/*
 * Accepts only the exact path "home". Handling stores the search from the source provider, marks
 * the intent as a home deeplink, tracks success with the full URL and always returns true.
 */
package unnamed;

import android.content.Intent;

public final class HomeDeeplinkHandler2 implements DeeplinkHandler {

	private final DeeplinkTracker tracker;
	private final SourceProvider sourceProvider;

	public HomeDeeplinkHandler2(DeeplinkTracker tracker, SourceProvider sourceProvider) {
		this.tracker = tracker;
		this.sourceProvider = sourceProvider;
	}

	@Override
	public boolean handle(Intent intent, String dataString) {
		intent.putExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE", sourceProvider.getSearch());
		intent.putExtra("EXTRA_SEARCH_IS_HOME_DEEPLINK", true);
		tracker.trackSuccess(dataString);
		return true;
	}

	@Override
	public boolean canHandle(String uriPath) {
		return uriPath.equals("home");
	}
}

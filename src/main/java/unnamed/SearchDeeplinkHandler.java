/*
 * Accepts only the exact path "search". Handling parses the full URL, maps the parameters to a
 * search result and copies that result's external source into the intent. Any mapping error makes
 * it track failure and return false. Otherwise it sets the multi-window exit-on-back extra, tracks
 * success and returns true.
 */
package unnamed;

import android.content.Intent;

/**
 * Handle a search deeplink routed to the search path
 */
public final class SearchDeeplinkHandler implements DeeplinkHandler {

	private final UrlParser urlParser;
	private final DeeplinkSearchMapper resultMapper;
	private final DeeplinkTracker tracker;

	public SearchDeeplinkHandler(UrlParser urlParser, DeeplinkSearchMapper resultMapper, DeeplinkTracker tracker) {
		this.urlParser = urlParser;
		this.tracker = tracker;
		this.resultMapper = resultMapper;
	}

	@Override
	public boolean canHandle(String uriPath) {
		return uriPath.equals("search");
	}

	@Override
	public boolean handle(Intent intent, String dataString) {
		boolean result = true;
		UrlParameters urlParams = urlParser.parse(dataString);
		DeeplinkSearchResult mapper = resultMapper.map(urlParams);

		// Set before the error check, so the external source reaches the intent on failure too.
		intent.putExtra("EXTRA_SEARCH_FROM_EXTERNAL_SOURCE", mapper.externalSource);

		// getErrors must return a non-null collection; any entry at all counts as failure.
		if (!mapper.getErrors().isEmpty()) {
			result = false;
			tracker.trackFailure(dataString);
		} else {
			intent.putExtra("MULTI_WINDOW_DEEPLINK_EXITS_APP_ON_BACK", true);
			tracker.trackSuccess(dataString);
		}
		return result;
	}
}

/*
 * Builds a new HomeDeeplinkHandler2 with an analytics tracker and the default search provider.
 */
package unnamed;

import net.brasaro.android.activity.DefaultSearchProvider;

public final class HomeDeeplinkHandlerFactory2 implements DeeplinkHandlerFactory {
	@Override
	public DeeplinkHandler createHandler() {
		return new HomeDeeplinkHandler2(new DeeplinkAnalyticsTracker(), new DefaultSearchProvider());
	}
}

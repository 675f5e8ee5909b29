/*
 * Creates a new ErrorLaunchHandler on each call, using an analytics tracker and the default search
 * provider.
 */
package unnamed;

import net.brasaro.android.activity.DefaultSearchProvider;

public final class ErrorLaunchHandlerFactory implements DeeplinkHandlerFactory
{
	public final DeeplinkHandler createHandler()
	{
		return new ErrorLaunchHandler(new DeeplinkAnalyticsTracker(), new DefaultSearchProvider());
	}
}

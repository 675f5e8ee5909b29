package unnamed;

import net.brasaro.android.activity.DefaultSearchProvider;

/**
 * Creates a new HomeDeeplinkHandler on each call, using an analytics tracker and the default
 * search provider.
 */
public final class HomeDeeplinkHandlerFactory implements DeeplinkHandlerFactory
{
    public final DeeplinkHandler createHandler()
    {
        return new HomeDeeplinkHandler(new DeeplinkAnalyticsTracker(), new DefaultSearchProvider());
    }
}

/*
 * Assembles a new search deep-link handler on each call from a query parser, a result mapper and
 * an analytics tracker.
 */
package unnamed;

import net.brasaro.android.activity.DefaultSearchProvider;
import net.brasaro.android.api.model.Place;

public final class SearchLaunchHandlerFactory implements DeeplinkHandlerFactory
{
    public final DeeplinkHandler createHandler()
    {
        return new SearchDeeplinkHandler(new QueryStringParser(),
                new ResultMapper(new DefaultSearchProvider(),
                        Place.codec(),
                        new DateFormatter("yyMMdd", "yyMM"),
                        new DateParser(new FlexibleDateFactory())),
                new DeeplinkAnalyticsTracker());
    }
}

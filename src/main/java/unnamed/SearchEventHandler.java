/*
 * Handles SearchEvents by collecting search, airline and currency parameters and logging them as a
 * searched event. It follows the same path as the purchase handler, minus the itinerary option.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.facebook.EventParams;
import net.brasaro.social.facebook.FacebookAnalytics;

public final class SearchEventHandler implements EventReceiver {

    private final FacebookAnalytics facebookLogger;
    private final ParamListCollector paramCollector;
    private final FacebookEventFactory eventBuilder;
    private final SettingsStore currencySource;

    public SearchEventHandler(FacebookAnalytics facebookLogger, ParamListCollector paramCollector, FacebookEventFactory eventBuilder, SettingsStore currencySource) {
        this.facebookLogger = facebookLogger;
        this.paramCollector = paramCollector;
        this.eventBuilder = eventBuilder;
        this.currencySource = currencySource;
    }

    @Override
    public void onEvent(Object event, Class eventType) {
        SearchEvent searchEvent = (SearchEvent) event;
        List<Object> paramObjects = new ArrayList<Object>();

        // The Search supplies route, passengers, class and dates, the result supplies airline
        // codes, and the settings store supplies currency. Their keys do not overlap, so the list
        // order does not change the merged map.
        paramObjects.add(searchEvent.search);
        paramObjects.add(searchEvent.searchResult);
        paramObjects.add(currencySource);

        Map<Object, Object> params = paramCollector.collectParams(paramObjects);
        EventParams eventBundle = eventBuilder.buildEvent(params);

        // The builder drops null values and any value other than an Integer or String before
        // logging.
        facebookLogger.logEventWithParams("EVENT_NAME_SEARCHED", eventBundle);
    }
}

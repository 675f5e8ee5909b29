/*
 * Handles PurchaseEvents by gathering search, airline, referral and currency parameters and
 * logging them as a purchase event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.facebook.EventParams;
import net.brasaro.social.facebook.FacebookAnalytics;

public final class PurchaseEventHandler implements EventReceiver {

    private final FacebookAnalytics facebookLogger;
    private final ParamListCollector paramCollector;
    private final FacebookEventFactory eventBuilder;
    private final SettingsStore currencySource;

    public PurchaseEventHandler(FacebookAnalytics facebookLogger, ParamListCollector paramCollector, FacebookEventFactory eventBuilder, SettingsStore currencySource) {
        this.facebookLogger = facebookLogger;
        this.paramCollector = paramCollector;
        this.eventBuilder = eventBuilder;
        this.currencySource = currencySource;
    }

    @Override
    public void onEvent(Object event, Class eventType) {
        PurchaseEvent purchaseEvent = (PurchaseEvent) event;
        List<Object> paramObjects = new ArrayList<Object>();

        // List order matters only for duplicate keys, since later objects overwrite earlier ones,
        // and these four mappers use distinct keys. The collector skips null fields.
        paramObjects.add(purchaseEvent.search);
        paramObjects.add(purchaseEvent.searchResult);
        paramObjects.add(purchaseEvent.itineraryOption);
        // The settings store is added on every purchase, so the event reports the currency in
        // effect when it fires.
        paramObjects.add(currencySource);

        Map<Object, Object> params = paramCollector.collectParams(paramObjects);
        EventParams eventBundle = eventBuilder.buildEvent(params);

        // Only the Integer and String values reach the bundle; the builder drops all others.
        facebookLogger.logEventWithParams("EVENT_NAME_PURCHASED", eventBundle);
    }
}

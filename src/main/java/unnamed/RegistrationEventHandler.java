/*
 * Handles RegistrationEvents by mapping the raw method to a login_method parameter and logging it
 * as a completed registration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.facebook.EventParams;
import net.brasaro.social.facebook.FacebookAnalytics;

public final class RegistrationEventHandler implements EventReceiver {

    private final FacebookAnalytics facebookLogger;
    private final ParamListCollector paramCollector;
    private final FacebookEventFactory eventBuilder;

    public RegistrationEventHandler(FacebookAnalytics facebookLogger, ParamListCollector paramCollector, FacebookEventFactory eventBuilder) {
        this.facebookLogger = facebookLogger;
        this.paramCollector = paramCollector;
        this.eventBuilder = eventBuilder;
    }

    @Override
    public void onEvent(Object event, Class eventType) {
        RegistrationEvent registrationEvent = (RegistrationEvent) event;
        List<Object> paramObjects = new ArrayList<Object>();
        // The raw method is the only source object, so the map holds at most login_method. A null
        // method gives an empty map, and the event is still logged.
        paramObjects.add(registrationEvent.registrationMethod);
        Map<Object, Object> params = paramCollector.collectParams(paramObjects);
        EventParams eventBundle = eventBuilder.buildEvent(params);
        facebookLogger.logEventWithParams("EVENT_NAME_COMPLETED_REGISTRATION", eventBundle);
    }
}

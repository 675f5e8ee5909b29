/*
 * Handles LoginEvents by collecting parameters from the event's LoginInfo and logging them to
 * analytics under FlightsLoggedIn.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.facebook.EventParams;
import net.brasaro.social.facebook.FacebookAnalytics;

public final class LoginEventHandler implements EventReceiver {

    private final FacebookAnalytics facebookLogger;
    private final ParamListCollector paramCollector;
    private final FacebookEventFactory eventBuilder;

    public LoginEventHandler(FacebookAnalytics facebookLogger, ParamListCollector paramCollector, FacebookEventFactory eventBuilder) {
        this.facebookLogger = facebookLogger;
        this.paramCollector = paramCollector;
        this.eventBuilder = eventBuilder;
    }

    @Override
    public void onEvent(Object event, Class eventType) {
        LoginEvent loginEvent = (LoginEvent) event;
        List<Object> paramObjects = new ArrayList<Object>();

        // LoginInfo is the only source object, so only the LoginDetails mapper contributes, giving
        // the keys login_id and login_method.
        paramObjects.add(loginEvent.loginInfo);

        Map<Object, Object> params = paramCollector.collectParams(paramObjects);
        // If the info is null, the collector returns an empty map, and the event is still built
        // and logged with no parameters.
        EventParams eventBundle = eventBuilder.buildEvent(params);

        facebookLogger.logEventWithParams("FlightsLoggedIn", eventBundle);
    }
}

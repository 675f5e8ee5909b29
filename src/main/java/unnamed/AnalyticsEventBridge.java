/*
 * Forwards bus events to analytics. subscribe registers this receiver for MoreOptionsToggled and
 * TabEvent, and unsubscribe removes it from every class at once. Each delivered event is looked up
 * in AnalyticsEventRegistry by its class for a name, a category and a value. The event is tracked
 * only when none of the three is the "INVALID" marker the registry returns for unmapped classes.
 */
package unnamed;

import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

/**
 * Bridge between the event bus and analytics
 *
 * Listens to events on the bus and tracks those that have a registered mapping
 */
public final class AnalyticsEventBridge implements EventReceiver {
    private final EventBus eventBus;
    private final AnalyticsSink analytics;

    public AnalyticsEventBridge(EventBus eventBus, AnalyticsSink analytics) {
        this.eventBus = eventBus;
        this.analytics = analytics;
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        String name = AnalyticsEventRegistry.getName(eventClass);
        String category = AnalyticsEventRegistry.getCategory(eventClass);
        String value = AnalyticsEventRegistry.getValue(eventClass, event);
        if (!"INVALID".equals(name) && !"INVALID".equals(value) && !"INVALID".equals(category)) {
            // Arguments go as name, category, value; a TabEvent on the "ONEWAY" tab sends
            // (UserContext.toCategory(Home), "Oneway", "On").
            analytics.trackEvent(name, category, value);
        }
    }

    public final void subscribe() {
        eventBus.register(this, MoreOptionsToggled.class);
        eventBus.register(this, TabEvent.class);
    }

    public final void unsubscribe() {
        eventBus.unregister(this);
    }
}

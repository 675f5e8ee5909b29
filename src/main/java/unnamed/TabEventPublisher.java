/*
 * Static helpers that post a TabEvent named "ONEWAY" or "RETURN" on the EventBus singleton.
 * Receivers compare tabName against these exact strings.
 */
package unnamed;

import net.brasaro.android.events.EventBus;

/**
 * Publishes TabEvents on the global event bus.
 */
public final class TabEventPublisher {

    public static void postOneWay() {
        EventBus.getInstance().post(new TabEvent("ONEWAY"), TabEvent.class);
    }

    public static void postReturn() {
        EventBus.getInstance().post(new TabEvent("RETURN"), TabEvent.class);
    }
}

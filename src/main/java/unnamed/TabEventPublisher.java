package unnamed;

import net.brasaro.android.events.GlobalEventBus;

/**
 * Publishes TabEvents on the global event bus.
 */
public final class TabEventPublisher {

    /**
     * Both methods post on the global bus, so only its subscribers receive these events.
     */
    public static void postOneWay() {
        GlobalEventBus.getInstance().post(new TabEvent("ONEWAY"), TabEvent.class);
    }

    public static void postReturn() {
        GlobalEventBus.getInstance().post(new TabEvent("RETURN"), TabEvent.class);
    }
}

package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.activity.journey.BookingType;

/**
 * Hands booking events to the dispatcher set at start-up. Until one is set, events are dropped.
 */
public final class BookingEvents {
    private static SwrveStartEventDispatcher dispatcher;

    private BookingEvents() {
    }

    public static synchronized void setDispatcher(SwrveStartEventDispatcher eventDispatcher) {
        dispatcher = eventDispatcher;
    }

    /**
     * A booking was started, by browser or by phone: sent as "BookingStarted" with the booking
     * type's label and the channel.
     */
    public static void bookingStarted(BookingType bookingType, String channel) {
        SwrveStartEventDispatcher current;
        synchronized (BookingEvents.class) {
            current = dispatcher;
        }
        if (current != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("BookingType", bookingType.gaEventLabel);
            params.put("Channel", channel);
            current.dispatch("BookingStarted", params);
        }
    }
}

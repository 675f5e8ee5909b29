package net.brasaro.android.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide bus: an event posted for a class reaches, in registration order, every receiver
 * registered for that class at the time of posting.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<Class, List<EventReceiver>> receiversByClass = new HashMap<>();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * A receiver registered twice for one class gets each event once.
     */
    public synchronized void register(EventReceiver receiver, Class eventClass) {
        List<EventReceiver> receivers = receiversByClass.get(eventClass);
        if (receivers == null) {
            receivers = new ArrayList<>();
            receiversByClass.put(eventClass, receivers);
        }
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /**
     * Removes the receiver from every event class it was registered for.
     */
    public synchronized void unregister(EventReceiver receiver) {
        for (List<EventReceiver> receivers : receiversByClass.values()) {
            receivers.remove(receiver);
        }
    }

    public void post(Object event, Class eventClass) {
        final List<EventReceiver> receivers;
        synchronized (this) {
            List<EventReceiver> registered = receiversByClass.get(eventClass);
            if (registered == null) {
                return;
            }
            // A copy, so receivers may register or unregister while the event is delivered.
            receivers = new ArrayList<>(registered);
        }
        for (EventReceiver receiver : receivers) {
            receiver.onEvent(event, eventClass);
        }
    }

    /**
     * Posted when the remote config switches social sign-in on or off for the market.
     */
    public static final class SocialStateEvent {
        public final boolean enabled;

        public SocialStateEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
}

package net.brasaro.android.events;

/**
 * Receives the events posted on an {@link EventBus} for the classes it registered for.
 */
public interface EventReceiver {
    void dispatchEvent(Object event, Class eventClass);
}

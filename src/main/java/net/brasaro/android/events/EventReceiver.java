package net.brasaro.android.events;

/**
 * Receives the events posted on an {@link EventBus} for the classes it registered for.
 */
public interface EventReceiver {
    void onEvent(Object event, Class eventClass);
}

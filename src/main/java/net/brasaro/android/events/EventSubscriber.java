package net.brasaro.android.events;

/**
 * Something that hears bus events only between registerEvents and unregisterEvents.
 */
public interface EventSubscriber {
    void registerEvents();

    void unregisterEvents();
}

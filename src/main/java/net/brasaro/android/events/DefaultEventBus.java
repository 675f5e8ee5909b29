package net.brasaro.android.events;

/**
 * An event bus of its own, apart from the process-wide EventBus.getInstance(), for a group of
 * services that talk only among themselves (e.g. the watched searches).
 */
public final class DefaultEventBus extends EventBus {
    public DefaultEventBus() {
    }
}

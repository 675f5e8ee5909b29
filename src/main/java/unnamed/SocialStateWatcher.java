package unnamed;

import net.brasaro.android.SettingsStore;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.SocialState;

/**
 * Passes the remote config's social switch (each EventBus.SocialStateEvent) on to a listener as
 * a SocialState.
 */
public final class SocialStateWatcher implements EventReceiver {
    private final SocialStateListener listener;

    private SocialStateWatcher(SocialStateListener listener) {
        this.listener = listener;
    }

    /** Registers a watcher on the process-wide bus; it stays registered for the process's life. */
    public static SocialStateWatcher watch(BuildFlags buildFlags, SettingsStore settings, SocialStateListener listener) {
        SocialStateWatcher watcher = new SocialStateWatcher(listener);
        EventBus.getInstance().register(watcher, EventBus.SocialStateEvent.class);
        return watcher;
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        listener.onStateChanged(((EventBus.SocialStateEvent) event).enabled ? SocialState.ENABLED : SocialState.DISABLED);
    }
}

package unnamed;

import net.brasaro.android.events.EventReceiver;

/**
 * Registered by the navigation drawer on the app's event bus, for events of its own class, each
 * time a screen with the drawer resumes. Nothing in the app posts that event class, so no event
 * ever reaches it.
 */
public final class NavigationEventHandler implements EventReceiver {
    @Override
    public void onEvent(Object event, Class eventClass) {
    }
}

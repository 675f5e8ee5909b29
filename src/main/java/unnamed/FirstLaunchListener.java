/*
 * Logs the first-launch event once and uses the store to remember that it has been sent.
 */
package unnamed;

import net.brasaro.android.events.EventReceiver;
import net.brasaro.social.facebook.FacebookAnalytics;

public final class FirstLaunchListener implements EventReceiver {
    private final FacebookAnalytics facebookLogger;
    private final FirstLaunchStore firstLaunchStore;

    public FirstLaunchListener(FacebookAnalytics facebookLogger, FirstLaunchStore firstLaunchStore) {
        this.facebookLogger = facebookLogger;
        this.firstLaunchStore = firstLaunchStore;
    }

    @Override
    public void onEvent(Object event, Class eventType) {
        // The event is logged before it is marked, so if logEvent throws, the launch stays
        // unmarked and the next event tries again. The event object and type are ignored.
        if (firstLaunchStore.isFirstLaunch()) {
            facebookLogger.logEvent("EVENT_NAME_FIRST_LAUNCHED");
            firstLaunchStore.markLaunched();
        }
    }
}

/*
 * Callbacks for multi-window events, which MultiWindowTracker turns into analytics events.
 */
package unnamed;

import net.brasaro.android.api.analytics.UserContext;

public interface MultiWindowListener {

    void onWindowsOpened(UserContext userContext);

    void onWindowAdded();

    void onWindowDeleted();

    void onWindowLimitReached();

    void onWindowSwitched();
}

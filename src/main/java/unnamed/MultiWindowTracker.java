/*
 * Turns each multi-window callback into one AnalyticsSink event with an empty label. The action
 * names the callback, and the category comes from UserContext.toCategory. onWindowsOpened uses the
 * caller's context, while every other callback uses MultiWindowScreen.
 */
package unnamed;

import net.brasaro.android.api.analytics.UserContext;

final class MultiWindowTracker implements MultiWindowListener {

    private final AnalyticsSink tracker;

    /**
     * Package-private; outside code gets it through AnalyticsFactory.
     */
    MultiWindowTracker(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onWindowsOpened(UserContext userContext) {
        trackMultiWindow("multiWindowViewOpenWindows", userContext);
    }

    @Override
    public void onWindowAdded() {
        trackMultiWindow("windowAdded", UserContext.MultiWindowScreen);
    }

    @Override
    public void onWindowDeleted() {
        trackMultiWindow("windowDeleted", UserContext.MultiWindowScreen);
    }

    @Override
    public void onWindowLimitReached() {
        trackMultiWindow("windowLimitReached", UserContext.MultiWindowScreen);
    }

    @Override
    public void onWindowSwitched() {
        trackMultiWindow("windowSwitched", UserContext.MultiWindowScreen);
    }

    private void trackMultiWindow(String action, UserContext userContext) {
        tracker.trackEvent(UserContext.toCategory(userContext), action, "");
    }
}

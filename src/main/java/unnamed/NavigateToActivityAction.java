/*
 * Drawer action that launches a target activity from the current one and then calls an optional
 * listener. It does nothing when the current activity class already is the target or a subclass of
 * it. The current activity is finished before the launch unless its class is listed in
 * RootActivityRegistry.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.utility.ActivityNavigator;

public final class NavigateToActivityAction implements Action {
    private final Class<? extends Activity> fromActivity;
    private NavigationListener listener;
    private ActivityNavigator navigator;
    private final Class<? extends Activity> toActivity;

    public static interface NavigationListener {
        public void onNavigated();
    }

    public NavigateToActivityAction(Class<? extends Activity> fromActivity2, Class<? extends Activity> toActivity2, ActivityNavigator navigator2, NavigationListener listener2) {
        this.fromActivity = fromActivity2;
        this.toActivity = toActivity2;
        this.navigator = navigator2;
        this.listener = listener2;
    }

    @Override
    public final void execute() {
        // isAssignableFrom is true when the source class equals the target or extends it, so
        // navigating to the screen you are already on is skipped.
        if (!this.toActivity.isAssignableFrom(this.fromActivity)) {
            // Root screens stay open, so going back returns to them.
            if (!RootActivityRegistry.rootActivities.contains(this.fromActivity)) {
                this.navigator.finish();
            }
            this.navigator.launchActivity(this.toActivity);
            if (this.listener != null) {
                this.listener.onNavigated();
            }
        }
    }
}

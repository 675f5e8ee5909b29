/*
 * When the activity finishes, overrides its pending transition with zero resource ids, which
 * Android treats as no animation.
 */
package unnamed;

import android.app.Activity;

public final class NoTransition extends ActivityLifecycleBase {
    private final Activity activity;

    public NoTransition(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        activity.overridePendingTransition(0, 0);
    }
}

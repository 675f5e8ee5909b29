/*
 * When the activity finishes, replaces its transition with the hold and modal close exit
 * animations, after the base onFinish has run.
 */
package unnamed;

import android.app.Activity;

import net.brasaro.android.R;

public final class ModalExitTransition extends ActivityLifecycleBase {
    private final Activity activity;

    public ModalExitTransition(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        activity.overridePendingTransition(R.anim.hold, R.anim.modal_activity_close_exit);
    }
}

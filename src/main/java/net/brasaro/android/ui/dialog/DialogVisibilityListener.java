/*
 * A simple on/off gate: it starts enabled, disable turns it off, and enable or reset turn it back
 * on. The bundle arguments are never read, and isEnabled reports the current state.
 */
package net.brasaro.android.ui.dialog;

import com.solvito.util.LogTags;

import unnamed.ActivityLifecycleBase;
import unnamed.ExtraBundle;

public class DialogVisibilityListener extends ActivityLifecycleBase implements StateGate {
    private static final String TAG = LogTags.forClass("skyscanner", DialogVisibilityListener.class);

    private boolean enabled;

    public DialogVisibilityListener() {
        this.enabled = true;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void disable(final ExtraBundle extraBundle) {
        String logTag = TAG;

        enabled = false;
    }

    @Override
    public final void enable(final ExtraBundle extraBundle) {
        String logTag = TAG;

        enabled = true;
    }

    /**
     * Has the same effect as enable, but takes no bundle.
     */
    @Override
    public final void reset() {
        String logTag = TAG;
        enabled = true;
    }
}

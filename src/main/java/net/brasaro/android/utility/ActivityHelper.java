/*
 * Serves as a screen's Utilities: each message id, a string resource, becomes a long toast made
 * with that activity as context.
 */
package net.brasaro.android.utility;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows messages over an activity as long toasts.
 */
public final class ActivityHelper implements Utilities {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
    }
}

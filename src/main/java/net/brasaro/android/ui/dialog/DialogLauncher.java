/*
 * Shows a newly created dialog fragment on the activity's support fragment manager under the fixed
 * tag "dialog"; each call creates a fresh instance.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.activity.BrasaroFragmentActivity;

public final class DialogLauncher {
    private BrasaroFragmentActivity activity;

    public DialogLauncher(final BrasaroFragmentActivity activity) {
        this.activity = activity;
    }

    public final void showDialog() {
        android.support.v4.app.DialogFragment appDialog = new XiaomiBoxDialogFragment();
        appDialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}

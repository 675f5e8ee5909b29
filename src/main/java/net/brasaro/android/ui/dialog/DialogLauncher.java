package net.brasaro.android.ui.dialog;

import net.brasaro.android.activity.SkyscannerFragmentActivity;

public final class DialogLauncher {
    private SkyscannerFragmentActivity activity;

    public DialogLauncher(final SkyscannerFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call shows a new fragment under the fixed tag "dialog"; it does not go through
     * DialogRegistry.
     */
    public final void showDialog() {
        android.support.v4.app.DialogFragment appDialog = new XiaomiBoxDialogFragment();
        appDialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}

package net.brasaro.android.ui.dialog;

import android.app.Activity;

/**
 * Shows the search form's "new feature" dialog (the home-screen widget).
 */
public final class NewFeatureDialogLauncher {
    /**
     * The search form's id for the dialog.
     */
    static final int DIALOG_NEW_FEATURE = 3129;

    private final Activity activity;

    public NewFeatureDialogLauncher(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        activity.showDialog(DIALOG_NEW_FEATURE);
    }
}

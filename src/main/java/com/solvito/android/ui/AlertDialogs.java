package com.solvito.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The feedback dialog: its positive button opens the app's store page to rate it, its neutral
 * button closes it. The caller sets the title, message and button labels.
 */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    public static AlertDialog create(final Activity activity, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                AppRater.rate(activity);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        return dialog;
    }
}

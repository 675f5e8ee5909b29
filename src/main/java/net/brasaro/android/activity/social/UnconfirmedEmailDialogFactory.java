/*
 * Supplies the button options for the unconfirmed-email dialog. For UnconfirmedEmailDialog.tag it
 * builds options whose positive button calls the listener's onConfirm and whose negative button
 * calls its onCancel. Any other tag gets DialogOptions.EMPTY.
 */
package net.brasaro.android.activity.social;

import android.content.DialogInterface;

import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.ui.dialog.UnconfirmedEmailDialog;

public final class UnconfirmedEmailDialogFactory implements DialogOptionsProvider {
    private final DialogConfirmListener dialogListener;

    public UnconfirmedEmailDialogFactory(DialogConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final DialogOptions optionsFor(Object tag) {
        // The comparison is by reference, so only the exact tag object matches.
        if (tag != UnconfirmedEmailDialog.tag) return DialogOptions.EMPTY;

        // A fresh options object, with fresh listeners, is built on every matching call.
        return new DialogOptions.Builder().setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogListener.onConfirm();
            }
        }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogListener.onCancel();
            }
        }).build();
    }
}

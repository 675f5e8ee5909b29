/*
 * Supplies dialog options by key. For the XiaomiExitDialogs key it builds options whose positive
 * listener calls finish on the navigator passed to the constructor; every other key gets
 * DialogOptions.EMPTY.
 */
package net.brasaro.android.ui.dialog;

import android.content.DialogInterface;

import net.brasaro.android.utility.ActivityNavigator;

public final class ActionDialogProvider implements DialogOptionsProvider {
    private ActivityNavigator actionHandler;

    public ActionDialogProvider(ActivityNavigator actionHandler){
        this.actionHandler = actionHandler;
    }

    @Override
    public DialogOptions optionsFor (Object key) {
        // The comparison is by reference, so only the TAG string instance itself matches.
        return XiaomiExitDialogs.TAG != key
              ? DialogOptions.EMPTY
              : new DialogOptions.Builder()
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionHandler.finish();
                        }
                    })
                    .build();
    }
}

/*
 * Interface for objects that expose a DialogController through getDialog.
 */
package net.brasaro.android.activity;

import net.brasaro.android.ui.dialog.DialogController;

public interface DialogProvider {
    DialogController getDialog();
}

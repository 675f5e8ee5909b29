package net.brasaro.android.ui.dialog;

/**
 * Factory used to provide {@link net.brasaro.android.ui.dialog.DialogOptions} for a given
 * key assigned to the dialog.
 */
public interface DialogOptionsProvider {
    /**
     * Called by the {@link net.brasaro.android.ui.dialog.DialogController} when the dialog
     * is about to appear.
     */
    DialogOptions optionsFor(Object key);
}

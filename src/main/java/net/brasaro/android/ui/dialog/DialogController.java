package net.brasaro.android.ui.dialog;

/**
 * Shows and dismisses the dialogs registered in {@link DialogRegistry}, by their registry key.
 */
public interface DialogController {
    void show(Object key);

    void dismiss(Object key);
}

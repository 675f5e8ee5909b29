package net.brasaro.android.activity.social;

/**
 * Hears the two buttons of a confirmation dialog.
 */
public interface DialogConfirmListener {
    void onConfirm();

    void onCancel();
}

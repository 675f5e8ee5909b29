package net.brasaro.android.utility;

/**
 * Shows a short message to the user.
 */
public interface ToastPresenter {
    /** messageId is a string resource. */
    void showMessage(int messageId);
}

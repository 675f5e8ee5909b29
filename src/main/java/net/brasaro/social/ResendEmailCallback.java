package net.brasaro.social;

/**
 * Hears whether the confirmation email was sent again.
 */
public interface ResendEmailCallback {
    void onResendEmailResult(ResendEmailResult result);
}

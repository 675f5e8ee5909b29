package net.brasaro.social;

/**
 * Hears how a registration ended.
 */
public interface RegistrationCallback extends ResendEmailCallback {
    void onRegistrationResult(RegistrationResult result);
}

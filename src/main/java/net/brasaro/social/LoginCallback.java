package net.brasaro.social;

/**
 * Hears how a login ended.
 */
public interface LoginCallback extends ResendEmailCallback {
    void onLoginResult(LoginOutcome outcome);
}

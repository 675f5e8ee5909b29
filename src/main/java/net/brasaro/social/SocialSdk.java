package net.brasaro.social;

/**
 * The account service as a provider's log-in dialogs use it.
 */
public interface SocialSdk {
    /**
     * Asks again for the confirmation email of the last provider log-in; a sent email is told to
     * that provider's screen.
     */
    void resendConfirmationEmail();
}

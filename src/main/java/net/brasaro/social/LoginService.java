package net.brasaro.social;

/**
 * Signs in to the account service. Results come back later, through the callback.
 */
public interface LoginService {
    void login(AuthCredentials credentials, LoginCallback callback);

    /**
     * credentials holds the "Email" to send the confirmation to.
     */
    void requestConfirmation(AuthCredentials credentials, ResendEmailCallback callback);

    /**
     * Asks again for the confirmation email of the email the last log-in was sent for (the one
     * the service refused as not yet confirmed).
     */
    void startSocialLogin(ResendEmailCallback callback);

    /**
     * The session the last log-in received, until clearPending; null before.
     */
    String currentToken();

    /**
     * Forgets the last log-in and its session.
     */
    void clearPending();
}

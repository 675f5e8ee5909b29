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
}

package net.brasaro.social;

/**
 * Registers a new account with the account service. The result comes back later, through the
 * callback.
 */
public interface RegistrationService {
    void register(AuthCredentials credentials, RegistrationCallback callback);
}

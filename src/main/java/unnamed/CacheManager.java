package unnamed;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * Told when a change to the account's history has been made; error is null when it succeeded.
 */
public interface CacheManager {
    void onResult(AuthenticationLoginError error);
}

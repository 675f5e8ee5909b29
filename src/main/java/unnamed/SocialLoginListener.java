package unnamed;

import java.util.Map;

/**
 * Hears how a provider's sign-in ended.
 */
public interface SocialLoginListener {
    /**
     * credentials holds what the account server's login needs from the provider (e.g. "Email" and
     * "FacebookToken").
     */
    void onLoginSuccess(Map<String, String> credentials, String email);

    void onLoginCancelled();

    void onLoginError(String title, String message);
}

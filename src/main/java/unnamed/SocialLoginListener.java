package unnamed;

import java.util.Map;

/**
 * A screen that can send the user to sign in, and that may hear how a provider's sign-in ended.
 * Screens that only start sign-ins leave the outcome callbacks as they are.
 */
public interface SocialLoginListener {
    /**
     * Opens the sign-in choice.
     */
    void onLoginRequested();

    default void openLogin() {
        onLoginRequested();
    }

    /**
     * credentials holds what the account server's login needs from the provider (e.g. "Email" and
     * "FacebookToken").
     */
    default void onLoginSuccess(Map<String, String> credentials, String email) {
    }

    default void onLoginCancelled() {
    }

    default void onLoginError(String title, String message) {
    }
}

package unnamed;

/**
 * Where the log-in choice screen's links and buttons lead.
 */
public interface SocialLoginNavigator {
    /** The email log-in screen. */
    void openLogin();

    /** The email registration screen. */
    void openEmailRegistration();

    void openTermsOfUse();

    void openPrivacyPolicy();
}

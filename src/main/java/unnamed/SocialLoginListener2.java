package unnamed;

/**
 * The log-in choice screen as the social registry sees it: it opens the registration and log-in
 * screens and web pages, and names the analytics category of its events.
 */
public interface SocialLoginListener2 {
    void openRegister();

    void openLogin();

    String getCategory();

    void openUrl(String url);
}

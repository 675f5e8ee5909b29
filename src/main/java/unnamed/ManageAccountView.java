package unnamed;

/**
 * The manage-account screen.
 */
public interface ManageAccountView {
    /** An empty or null email shows only that the user is logged in. */
    void showLoggedInAs(String email);

    void showLogoutConfirmation();

    void onLogoutComplete();

    /** Opens the account's web page, sent with the session cookie. */
    void openManageBrowser(String url, String cookie);
}

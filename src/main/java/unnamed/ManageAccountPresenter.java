package unnamed;

/**
 * What the manage-account screen and its log-out dialog report.
 */
public interface ManageAccountPresenter {
    /** Shows the signed-in account; throws IllegalStateException when nobody is signed in. */
    void loadAccount();

    void onLogoutClicked();

    void confirmLogout();

    void onManageClicked();
}

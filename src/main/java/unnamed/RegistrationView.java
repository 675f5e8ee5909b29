package unnamed;

import net.brasaro.social.errors.AuthenticationRegistrationError;

/**
 * The registration screen as its presenter calls it.
 */
public interface RegistrationView {
    void showError(AuthenticationRegistrationError error);

    /** Asks whether to leave a form with typed input. */
    void showLeaveConfirmation();

    void close();

    void openLogin(String email);

    void setRegisteredEmail(String email);

    void showConfirmation();

    void showEmailResent();

    void setSubmitEnabled(boolean enabled);

    void showLoading();

    void hideLoading();

    void openUrl(String url);

    void openSearch();
}

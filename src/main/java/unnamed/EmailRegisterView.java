package unnamed;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * The screen where a social sign-in whose provider gave no email gets one.
 */
public interface EmailRegisterView {
    void setSubmitEnabled(boolean submitEnabled);

    void showEmailConfirmation(String email);

    void showRegistrationError(AuthenticationLoginError error);

    void showConflictDialog();

    void showUnconfirmedEmailDialog();

    void showLoading();

    void hideLoading();

    void openSearch();

    /** The provider's log-in success toast. */
    void showSocialToast(String provider);

    void showResendEmailSuccess();

    void openLoginChoice();
}

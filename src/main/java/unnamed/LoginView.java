package unnamed;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * The email log-in screen. The screen implements the abstract methods; the presenter calls the
 * default ones, which stand for the screen's methods under the presenter's names.
 */
public interface LoginView {
    void setLoginButtonEnabled(boolean loginEnabled);

    void showLoading();

    void hideLoading();

    void showLoginError(AuthenticationLoginError error);

    /** Leaves the screen without a result. */
    void closeScreen();

    /** Leaves the screen with RESULT_OK after a log-in. */
    void onLoginSuccess();

    void openRegister();

    void showLoginSuccess();

    void showResendEmailSuccess();

    void openUrl(String url);

    default void setLoginEnabled(boolean enabled) {
        setLoginButtonEnabled(enabled);
    }

    default void showError(AuthenticationLoginError error) {
        showLoginError(error);
    }

    default void showLoggedIn() {
        showLoginSuccess();
    }

    /** Called once the user is logged in. */
    default void close() {
        onLoginSuccess();
    }

    /**
     * The email field's clear button has emptied the field itself, and its text watcher reports
     * the empty email, so the screen has nothing left to do.
     */
    default void clearEmail() {
    }

    default void openRegistration() {
        openRegister();
    }

    default void showEmailResent() {
        showResendEmailSuccess();
    }
}

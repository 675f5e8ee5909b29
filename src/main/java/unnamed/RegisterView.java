package unnamed;

import net.brasaro.social.errors.AuthenticationRegistrationError;

/**
 * The registration screen. The screen implements the abstract methods; the defaults give the
 * presenter's calls (RegistrationView) to them.
 */
public interface RegisterView extends RegistrationView {
    void showEmailConfirmation(String email);

    void showRegistrationError(AuthenticationRegistrationError error);

    /** The leave-with-typed-input question. */
    void showQuitCheck();

    void finishRegistration();

    void openLoginWithEmail(String email);

    void showResendEmailSuccess();

    /** Tells the app's event bus that an account was registered. */
    void postLoginEvent();

    @Override
    default void showError(AuthenticationRegistrationError error) {
        showRegistrationError(error);
    }

    @Override
    default void showLeaveConfirmation() {
        showQuitCheck();
    }

    @Override
    default void close() {
        finishRegistration();
    }

    @Override
    default void openLogin(String email) {
        openLoginWithEmail(email);
    }

    /** The presenter hands over the registered email just before showConfirmation. */
    @Override
    default void setRegisteredEmail(String email) {
        showEmailConfirmation(email);
    }

    @Override
    default void showConfirmation() {
        postLoginEvent();
    }

    @Override
    default void showEmailResent() {
        showResendEmailSuccess();
    }
}

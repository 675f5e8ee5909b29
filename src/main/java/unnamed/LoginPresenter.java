package unnamed;

/**
 * What the email log-in screen reports to its presenter.
 */
public interface LoginPresenter {
    void onEmailChanged(String email);

    void onPasswordChanged(String password);

    void onSubmit(String password);

    void onClearEmail();

    void onClearPassword();

    void onEmailFocused();

    void onPasswordFocused();

    /** Opens the forgotten-password page. */
    void onForgotPasswordClicked();

    /** The user left the screen with its cancel button. */
    void onCancel();

    /** The unconfirmed-email dialog's button: send the confirmation email again. */
    void onEmailDialogAction();
}

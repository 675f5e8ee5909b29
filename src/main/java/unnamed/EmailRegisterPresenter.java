package unnamed;

/**
 * What the social sign-up email screen reports.
 */
public interface EmailRegisterPresenter {
    void onEmailChanged(String email);

    void submit();

    /** The unconfirmed-email dialog's button: send the confirmation email again. */
    void resendEmail();
}

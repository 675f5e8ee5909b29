package unnamed;

/**
 * What the registration screen and its dialogs report to the presenter.
 */
public interface RegisterPresenter {
    void onEmailChanged(String email);

    void onPasswordChanged(String password);

    void onPasswordConfirmChanged(String confirm);

    void onEmailFocused();

    void onPasswordFocused();

    void onPasswordConfirmFocused();

    void onEmailCleared();

    void onPasswordCleared();

    void onPasswordConfirmCleared();

    void submit(String password, String confirm);

    void resendConfirmationEmail();

    /** Back or cancel. */
    void cancel();

    /** The success dialog's log-in button. */
    void onConfirmedLogin();

    /** The success dialog's search button. */
    void onSearch();

    /** Leaving confirmed in the leave dialog. */
    void onLeave();
}

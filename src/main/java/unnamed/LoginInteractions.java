package unnamed;

/**
 * The log-in presenter's own operations; the defaults give the screen's calls their meaning.
 */
public interface LoginInteractions extends LoginPresenter {
    void setEmail(String email);

    void setPassword(String password);

    void submit(String password);

    void onEmailCleared();

    void onRegisterClicked();

    /** Asks again for the confirmation email of the email the last log-in was refused for. */
    void startSocialLogin();

    void onTermsOfUseClicked();

    void onPrivacyClicked();

    void onEmailFieldTapped();

    void onPasswordFieldTapped();

    void onEmailFieldCleared();

    void onPasswordFieldCleared();

    @Override
    default void onEmailChanged(String email) {
        setEmail(email);
    }

    @Override
    default void onPasswordChanged(String password) {
        setPassword(password);
    }

    @Override
    default void onSubmit(String password) {
        submit(password);
    }

    @Override
    default void onClearEmail() {
        onEmailFieldCleared();
    }

    @Override
    default void onClearPassword() {
        onPasswordFieldCleared();
    }

    @Override
    default void onEmailFocused() {
        onEmailFieldTapped();
    }

    @Override
    default void onPasswordFocused() {
        onPasswordFieldTapped();
    }

    @Override
    default void onEmailDialogAction() {
        startSocialLogin();
    }
}

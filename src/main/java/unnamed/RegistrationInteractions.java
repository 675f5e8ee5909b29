/*
 * Turns the registration screen's events into the presenter's own operations. Each default
 * forwards one RegisterPresenter callback to a single abstract method and passes any text through
 * unchanged. Implementers still write the abstract operations, plus submit, onConfirmedLogin,
 * onSearch and onLeave, which get no default here.
 */
package unnamed;

/**
 * The registration presenter's own operations; the defaults give the screen's calls their
 * meaning.
 */
public interface RegistrationInteractions extends RegisterPresenter {
    void setEmail(String email);

    void setPassword(String password);

    void setConfirmPassword(String confirmPassword);

    void onTermsOfUseClicked();

    void onPrivacyClicked();

    void requestConfirmationCode();

    /** Leaves, or asks first when something was typed. */
    void refreshSubmitState();

    void onEmailBoxTapped();

    void onPasswordBoxTapped();

    void onConfirmBoxTapped();

    void onEmailBoxCleared();

    void onPasswordBoxCleared();

    void onConfirmBoxCleared();

    @Override
    default void onEmailChanged(String email) {
        setEmail(email);
    }

    @Override
    default void onPasswordChanged(String password) {
        setPassword(password);
    }

    @Override
    default void onPasswordConfirmChanged(String confirm) {
        setConfirmPassword(confirm);
    }

    @Override
    default void onEmailFocused() {
        onEmailBoxTapped();
    }

    @Override
    default void onPasswordFocused() {
        onPasswordBoxTapped();
    }

    @Override
    default void onPasswordConfirmFocused() {
        onConfirmBoxTapped();
    }

    @Override
    default void onEmailCleared() {
        onEmailBoxCleared();
    }

    @Override
    default void onPasswordCleared() {
        onPasswordBoxCleared();
    }

    @Override
    default void onPasswordConfirmCleared() {
        onConfirmBoxCleared();
    }

    /**
     * Resending goes through requestConfirmationCode with no address passed, so the implementer
     * has to know the registered email itself.
     */
    @Override
    default void resendConfirmationEmail() {
        requestConfirmationCode();
    }

    /**
     * Back and cancel share this one path, so refreshSubmitState's check for typed input runs for
     * both.
     */
    @Override
    default void cancel() {
        refreshSubmitState();
    }
}

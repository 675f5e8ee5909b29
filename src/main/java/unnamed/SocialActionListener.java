package unnamed;

/**
 * The feedback a social sign-in gives on screen: its dialogs' buttons, its result and its links.
 */
public interface SocialActionListener {
    void onPrimaryAction();

    void onPrimaryDismiss();

    void onFinish();

    void onResult(String message);

    void onSecondaryAction();

    void onRetry();

    void onDismiss();

    void onOpenLink();

    void onShare();

    void onSignIn();

    void onSignUp();

    void onEmailChanged(String email);

    void onResendEmailSuccess();
}

package unnamed;

import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.FeatureDisabledForCountryDialog;
import net.brasaro.social.LogoutCause;

/**
 * Tells the user through the screen's dialogs when sign-in was turned off for the market and so
 * ended the session. Other ends of a session show no dialog here.
 */
public final class DialogSocialSubscriber implements SocialSubscriber {

    private final DialogController dialogs;

    public DialogSocialSubscriber(DialogController dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onSessionEnded(LogoutCause cause) {
        if (cause == LogoutCause.SOCIAL_DISABLED) {
            dialogs.show(FeatureDisabledForCountryDialog.tag);
        }
    }
}

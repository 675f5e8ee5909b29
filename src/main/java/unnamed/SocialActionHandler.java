/*
 * Turns social-flow callbacks into dialogs, toasts and finishing the activity. Most callbacks look
 * up a value in the injected actions map by one of the key constants and pass it to the
 * DialogController. onResult finishes and may show a toast. onEmailChanged stores the address in
 * PendingEmailHolder before showing its dialog.
 */
package unnamed;

import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.utility.ActivityNavigator;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.utility.ToastPresenter;

public final class SocialActionHandler implements SocialActionListener {
    /**
     * Each key is a distinct Object compared by identity, so the map must be filled with these
     * exact constants.
     */
    public static final Object KEY_RESULT_CODE = new Object();
    public static final Object KEY_PRIMARY_ACTION = new Object();
    public static final Object KEY_SECONDARY_ACTION = new Object();
    public static final Object KEY_CANCEL = new Object();
    public static final Object KEY_RETRY = new Object();
    public static final Object KEY_DISMISS = new Object();
    public static final Object KEY_OPEN_LINK = new Object();
    public static final Object KEY_SHARE = new Object();
    public static final Object KEY_SIGN_IN = new Object();
    public static final Object KEY_SIGN_UP = new Object();
    public static final Object KEY_EMAIL = new Object();

    private final ActivityNavigator progress;
    private final DialogController dialogs;
    private final ToastPresenter toaster;
    private final Map<Object, Object> actions;

    public SocialActionHandler(ActivityNavigator progress, DialogController dialogs, ToastPresenter toaster, Map<Object, Object> actions) {
        this.progress = progress;
        this.dialogs = dialogs;
        this.toaster = toaster;
        this.actions = actions;
    }

    @Override
    public void onPrimaryAction() {
        // The key names the entry to look up; the map's value, not the key, is what the dialog
        // controller receives.
        dialogs.show(actions.get(KEY_PRIMARY_ACTION));
    }

    @Override
    public void onPrimaryDismiss() {
        // Dismisses the same entry that onPrimaryAction shows.
        dialogs.dismiss(actions.get(KEY_PRIMARY_ACTION));
    }

    @Override
    public void onFinish() {
        progress.finish();
    }

    @Override
    public void onResult(String message) {
        // The activity is finished before the toast.
        progress.finish();

        Object resultCode = actions.get(KEY_RESULT_CODE);
        // A toast appears only when the stored result code is an Integer, used as a string
        // resource ID; otherwise nothing is shown.
        if (resultCode instanceof Integer) {
            toaster.showMessage((Integer) resultCode);
        }
    }

    @Override
    public void onSecondaryAction() {
        dialogs.show(actions.get(KEY_SECONDARY_ACTION));
    }

    @Override
    public void onRetry() {
        dialogs.show(actions.get(KEY_RETRY));
    }

    @Override
    public void onDismiss() {
        // This shows the KEY_DISMISS entry rather than dismissing a dialog.
        dialogs.show(actions.get(KEY_DISMISS));
    }

    @Override
    public void onOpenLink() {
        dialogs.show(actions.get(KEY_OPEN_LINK));
    }

    @Override
    public void onShare() {
        dialogs.show(actions.get(KEY_SHARE));
    }

    @Override
    public void onSignIn() {
        dialogs.show(actions.get(KEY_SIGN_IN));
    }

    @Override
    public void onSignUp() {
        dialogs.show(actions.get(KEY_SIGN_UP));
    }

    @Override
    public void onEmailChanged(String email) {

        // A null address is ignored entirely. Otherwise it is stored in the static
        // PendingEmailHolder before the email dialog is shown.
        if (email != null) {
            PendingEmailHolder.pendingEmail = email;
            dialogs.show(actions.get(KEY_EMAIL));
        }
    }

    @Override
    public void onResendEmailSuccess() {
        // Shown directly, with no lookup in the actions map.
        toaster.showMessage(R.string.toasts_social_resend_email_success);
    }
}

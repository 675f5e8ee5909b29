package net.brasaro.android;

import java.util.EnumMap;
import java.util.Map;

import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.FacebookLoginConflictDialogs;
import net.brasaro.android.ui.dialog.LoginMismatchDialog;
import net.brasaro.android.ui.dialog.RecentDownloadNoInternetDialogs;
import net.brasaro.android.ui.dialog.ServerErrorDialogs;
import net.brasaro.android.ui.dialog.SocialLoginEmailCheckDialog;
import net.brasaro.android.ui.dialog.SocialLoginTooManyAttemptsDialog;
import net.brasaro.android.ui.dialog.UnconfirmedEmailDialog;

import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.CacheManager;

/**
 * Shows the dialog for a failed email log-in: wrong details, an invalid email (or a request the
 * service found bad), an email not yet confirmed (with a resend button), too many attempts, an
 * email that belongs to another kind of account, no connection; anything else is a server error.
 */
public final class LoginErrorDialogHandler implements CacheManager {
    private static final Map<AuthenticationLoginError, Object> DIALOGS =
            new EnumMap<AuthenticationLoginError, Object>(AuthenticationLoginError.class);

    static {
        DIALOGS.put(AuthenticationLoginError.InvalidCredentials, LoginMismatchDialog.tag);
        DIALOGS.put(AuthenticationLoginError.InvalidEmail, SocialLoginEmailCheckDialog.tag);
        DIALOGS.put(AuthenticationLoginError.EmailNotYetVerified, UnconfirmedEmailDialog.tag);
        DIALOGS.put(AuthenticationLoginError.Blocked, SocialLoginTooManyAttemptsDialog.tag);
        DIALOGS.put(AuthenticationLoginError.Conflict, FacebookLoginConflictDialogs.TAG);
        DIALOGS.put(AuthenticationLoginError.NoConnection, RecentDownloadNoInternetDialogs.TAG);
    }

    private final DialogController dialogs;

    public LoginErrorDialogHandler(DialogController dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onResult(AuthenticationLoginError error) {
        Object tag = error == null ? null : DIALOGS.get(error);
        dialogs.show(tag != null ? tag : ServerErrorDialogs.TAG);
    }
}

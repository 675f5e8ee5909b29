/*
 * Builds the Google login table when the class loads, mapping eleven SocialActionHandler keys to
 * the Google success string resource id or to a dialog tag. It mirrors the Facebook and Weibo
 * tables key for key, with the G-suffixed tags and the Google success string swapped in.
 * KEY_SHARE, KEY_SIGN_IN and KEY_SIGN_UP keep the tags shared by all providers.
 */
package net.brasaro.android.activity.social;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.FacebookLoginServerErrorDialog;
import net.brasaro.android.ui.dialog.RecentDownloadNoInternetDialogs;
import net.brasaro.android.ui.dialog.ServerErrorDialogs;
import net.brasaro.android.ui.dialog.SocialLoginBadRequestDialogs;
import net.brasaro.android.ui.dialog.SocialLoginConflictDialogs;
import net.brasaro.android.ui.dialog.SocialLoginInjectedDialogs;
import net.brasaro.android.ui.dialog.SocialLoginInvalidEmailDialogs;
import net.brasaro.android.ui.dialog.SocialLoginProgressDialogs;
import net.brasaro.android.ui.dialog.SocialLoginUnconfirmedEmailDialogs;
import net.brasaro.android.ui.dialog.RegisterSuccessDialogs;

import unnamed.SocialActionHandler;

public final class GoogleErrorDialogs {
    /**
     * Public, static and mutable, so a put made anywhere else changes the table for every later
     * reader. Values are Object: KEY_RESULT_CODE holds an Integer and the rest hold dialog tags.
     */
    public static final Map<Object, Object> googleErrorMap = new HashMap<>();
    static {
        googleErrorMap.put(SocialActionHandler.KEY_RESULT_CODE, R.string.screen_google_login_toast_success);
        googleErrorMap.put(SocialActionHandler.KEY_PRIMARY_ACTION, SocialLoginProgressDialogs.tagG);
        googleErrorMap.put(SocialActionHandler.KEY_SECONDARY_ACTION, SocialLoginInvalidEmailDialogs.tagG);
        googleErrorMap.put(SocialActionHandler.KEY_CANCEL, RegisterSuccessDialogs.tagG);
        googleErrorMap.put(SocialActionHandler.KEY_RETRY, SocialLoginBadRequestDialogs.tagG);
        googleErrorMap.put(SocialActionHandler.KEY_DISMISS, SocialLoginUnconfirmedEmailDialogs.tagG);
        googleErrorMap.put(SocialActionHandler.KEY_OPEN_LINK, SocialLoginConflictDialogs.tagG);
        // The server-error tag is the one named for Facebook, reused here just as in the Weibo
        // table.
        googleErrorMap.put(SocialActionHandler.KEY_SHARE, FacebookLoginServerErrorDialog.tag);
        googleErrorMap.put(SocialActionHandler.KEY_SIGN_IN, RecentDownloadNoInternetDialogs.TAG);
        googleErrorMap.put(SocialActionHandler.KEY_SIGN_UP, ServerErrorDialogs.TAG);
        googleErrorMap.put(SocialActionHandler.KEY_EMAIL, SocialLoginInjectedDialogs.tagG);
    }
}

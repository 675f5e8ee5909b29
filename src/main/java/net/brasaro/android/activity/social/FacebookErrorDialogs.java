/*
 * Holds one static lookup table for Facebook login, built once when the class loads. The table
 * maps each SocialActionHandler key either to a success string resource id or to a dialog tag. The
 * Google and Weibo tables use the same eleven keys. They differ only in the success string and the
 * provider-suffixed tags, while the KEY_SHARE, KEY_SIGN_IN and KEY_SIGN_UP values are the same in
 * all three.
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

public final class FacebookErrorDialogs {
    /**
     * Keys and values are typed Object, so a reader must know per key what comes back:
     * KEY_RESULT_CODE yields an Integer string resource id, and every other key yields a dialog
     * tag.
     */
    public static final Map<Object, Object> facebookErrorMap = new HashMap<>();
    static {
        facebookErrorMap.put(SocialActionHandler.KEY_RESULT_CODE, R.string.screen_facebook_login_toast_success);
        // The tagF fields used here are matched one for one by tagG and tagW in the Google and
        // Weibo tables.
        facebookErrorMap.put(SocialActionHandler.KEY_PRIMARY_ACTION, SocialLoginProgressDialogs.tagF);
        facebookErrorMap.put(SocialActionHandler.KEY_SECONDARY_ACTION, SocialLoginInvalidEmailDialogs.tagF);
        facebookErrorMap.put(SocialActionHandler.KEY_CANCEL, RegisterSuccessDialogs.tagF);
        facebookErrorMap.put(SocialActionHandler.KEY_RETRY, SocialLoginBadRequestDialogs.tagF);
        facebookErrorMap.put(SocialActionHandler.KEY_DISMISS, SocialLoginUnconfirmedEmailDialogs.tagF);
        facebookErrorMap.put(SocialActionHandler.KEY_OPEN_LINK, SocialLoginConflictDialogs.tagF);
        // These three values are identical in all three provider tables, so changing one of these
        // dialogs changes it for every provider.
        facebookErrorMap.put(SocialActionHandler.KEY_SHARE, FacebookLoginServerErrorDialog.tag);
        facebookErrorMap.put(SocialActionHandler.KEY_SIGN_IN, RecentDownloadNoInternetDialogs.TAG);
        facebookErrorMap.put(SocialActionHandler.KEY_SIGN_UP, ServerErrorDialogs.TAG);
        facebookErrorMap.put(SocialActionHandler.KEY_EMAIL, SocialLoginInjectedDialogs.tagF);
    }
}

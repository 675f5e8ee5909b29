/*
 * Builds the Weibo login table when the class loads. It maps the same eleven SocialActionHandler
 * keys used by the Facebook and Google tables to the Weibo success string resource id or to a
 * dialog tag. Provider-specific entries use the W-suffixed tags, while KEY_SHARE, KEY_SIGN_IN and
 * KEY_SIGN_UP map to the tags shared by all three tables.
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

public final class WeiboErrorDialogs {
    /**
     * Keys and values are typed Object: KEY_RESULT_CODE returns an Integer resource id and the
     * other keys return dialog tags, so callers cast according to the key. Being public and
     * mutable, any later put affects every reader.
     */
    public static final Map<Object, Object> weiboErrorMap = new HashMap<>();
    static {
        weiboErrorMap.put(SocialActionHandler.KEY_RESULT_CODE, R.string.screen_weibo_login_toast_success);
        weiboErrorMap.put(SocialActionHandler.KEY_PRIMARY_ACTION, SocialLoginProgressDialogs.tagW);
        weiboErrorMap.put(SocialActionHandler.KEY_SECONDARY_ACTION, SocialLoginInvalidEmailDialogs.tagW);
        weiboErrorMap.put(SocialActionHandler.KEY_CANCEL, RegisterSuccessDialogs.tagW);
        weiboErrorMap.put(SocialActionHandler.KEY_RETRY, SocialLoginBadRequestDialogs.tagW);
        weiboErrorMap.put(SocialActionHandler.KEY_DISMISS, SocialLoginUnconfirmedEmailDialogs.tagW);
        weiboErrorMap.put(SocialActionHandler.KEY_OPEN_LINK, SocialLoginConflictDialogs.tagW);
        // This is the same server-error tag, named for Facebook, that the other two provider
        // tables use.
        weiboErrorMap.put(SocialActionHandler.KEY_SHARE, FacebookLoginServerErrorDialog.tag);
        weiboErrorMap.put(SocialActionHandler.KEY_SIGN_IN, RecentDownloadNoInternetDialogs.TAG);
        weiboErrorMap.put(SocialActionHandler.KEY_SIGN_UP, ServerErrorDialogs.TAG);
        weiboErrorMap.put(SocialActionHandler.KEY_EMAIL, SocialLoginInjectedDialogs.tagW);
    }
}

/*
 * Registers three spinner configs with no title or buttons. Each tag gets its own progress
 * message, passed in as a resource id.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginProgressDialogs {

    public static final String tagF = SocialLoginProgressDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginProgressDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginProgressDialogs.class.getCanonicalName() + "W";

    static {
        registerProgressDialog(tagF, R.string.screen_facebook_login_dialog_progress);
        registerProgressDialog(tagG, R.string.screen_google_login_dialog_progress);
        registerProgressDialog(tagW, R.string.screen_weibo_login_dialog_progress);
    }

    /**
     * The message parameter is an int string resource id copied straight into messageId; the other
     * ids stay at -1.
     */
    private static void registerProgressDialog(String tag, int message) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag)
                .setSpinner();
        builder.messageId = message;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

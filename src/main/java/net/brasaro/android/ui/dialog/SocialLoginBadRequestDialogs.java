/*
 * Registers three alert configs, one per suffixed tag, each with a message, positive and negative
 * buttons, and no title.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginBadRequestDialogs {

    /**
     * Each tag is the canonical name with F, G or W appended, so the three registrations never
     * share a key.
     */
    public static final String tagF = SocialLoginBadRequestDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginBadRequestDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginBadRequestDialogs.class.getCanonicalName() + "W";

    static {
        // Each call creates a fresh Builder, so the three configs share resource ids but get
        // distinct dialogIds.
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_facebook_login_dialog_error_bad_request;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        builder.negativeId = R.string.screen_facebook_login_dialog_error_register;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

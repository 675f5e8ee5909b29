/*
 * Registers three alert configs under the canonical name suffixed with F, G or W. Each has the
 * same message, the same positive and negative buttons, and no title.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginUnconfirmedEmailDialogs {

    public static final String tagF = SocialLoginUnconfirmedEmailDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginUnconfirmedEmailDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginUnconfirmedEmailDialogs.class.getCanonicalName() + "W";

    static {
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_login_dialog_error_not_confirmed_email_address;
        // The message is the same as in UnconfirmedEmailDialog, but the button resources are
        // swapped: here the ok resource is positive and the resend-link resource is negative.
        builder.positiveId = R.string.screen_login_dialog_error_button_ok;
        builder.negativeId = R.string.screen_login_dialog_error_button_resend_link;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

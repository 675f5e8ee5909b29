/*
 * When the class is initialized, it registers an alert with a message and positive and negative
 * buttons. It uses the resend-link resource for the positive button and the ok resource for the
 * negative button.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class UnconfirmedEmailDialog {


    public static final String tag = UnconfirmedEmailDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_login_dialog_error_not_confirmed_email_address;
        builder.positiveId = R.string.screen_login_dialog_error_button_resend_link;
        builder.negativeId = R.string.screen_login_dialog_error_button_ok;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers an ALERT config holding only a message and a
 * positive button; the title and negative ids keep the builder's -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class LoginMismatchDialog {


    public static final String tag = LoginMismatchDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_login_dialog_error_email_and_password_missmatch;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

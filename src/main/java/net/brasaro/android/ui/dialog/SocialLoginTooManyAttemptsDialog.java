/*
 * When the class is initialized, it registers an alert with a message and positive and negative
 * buttons, keyed by the canonical class name; the title id is left at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginTooManyAttemptsDialog {

    public static final String tag = SocialLoginTooManyAttemptsDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.dialog_social_login_native_server_too_many_attempts_message;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        builder.negativeId = R.string.dialog_error_button_reset_password;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

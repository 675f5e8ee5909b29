/*
 * When the class is initialized, it registers an alert config with a message and one positive
 * button under the canonical class name, leaving the title and negative ids at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginEmailCheckDialog {

    public static final String tag = SocialLoginEmailCheckDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.dialog_social_login_local_email_check_fail_message;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

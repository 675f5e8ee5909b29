/*
 * When the class is initialized, it registers an alert with a message and two buttons under a
 * single unsuffixed tag. The button resources match those of SocialLoginBadRequestDialogs.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialRegistrationBadRequestDialog {

    public static final String tag = SocialRegistrationBadRequestDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.dialog_social_registration_bad_request;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        builder.negativeId = R.string.screen_facebook_login_dialog_error_register;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

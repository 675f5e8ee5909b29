/*
 * When the class is initialized, it registers an alert with a message and positive and negative
 * buttons. RegisterSuccessDialogs registers these same resources under three suffixed tags.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterSuccessDialog {


    public static final String tag = RegisterSuccessDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_register_dialog_success_message;
        builder.positiveId = R.string.screen_register_dialog_success_positive;
        builder.negativeId = R.string.screen_register_dialog_success_negative;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

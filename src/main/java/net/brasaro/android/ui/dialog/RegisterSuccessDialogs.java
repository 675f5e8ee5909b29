/*
 * Registers three identical alert configs, each with a message and positive and negative buttons.
 * They differ only in their tag, and therefore in each DialogConfig's random dialogId.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterSuccessDialogs {

    /**
     * Each tag is the canonical name plus one letter, for example
     * net.brasaro.android.ui.dialog.RegisterSuccessDialogsF. The three tags therefore differ from
     * each other and from the unsuffixed RegisterSuccessDialog tag.
     */
    public static final String tagF = RegisterSuccessDialogs.class.getCanonicalName() + "F";
    public static final String tagG = RegisterSuccessDialogs.class.getCanonicalName() + "G";
    public static final String tagW = RegisterSuccessDialogs.class.getCanonicalName() + "W";

    static {
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {

        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_register_dialog_success_message;
        builder.positiveId = R.string.screen_register_dialog_success_positive;
        builder.negativeId = R.string.screen_register_dialog_success_negative;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

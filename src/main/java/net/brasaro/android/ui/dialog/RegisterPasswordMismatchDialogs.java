/*
 * Registers an untitled message dialog with a single positive button, keyed and identified in
 * dismiss events by this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterPasswordMismatchDialogs {
    public static final String TAG = RegisterPasswordMismatchDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.screen_register_dialog_error_password_mismatch_message;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogRegistry.register(TAG, builder.build());
    }
}

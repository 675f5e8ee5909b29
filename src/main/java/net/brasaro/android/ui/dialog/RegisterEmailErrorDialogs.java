/*
 * Registers an untitled message dialog with one positive button, keyed by this class's canonical
 * name; the static block runs once, on class initialization.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterEmailErrorDialogs {
    public static final String TAG = RegisterEmailErrorDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.screen_register_dialog_error_email_not_valid;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogRegistry.register(TAG, builder.build());
    }
}

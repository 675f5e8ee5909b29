/*
 * Registers an untitled config with a message and both positive and negative buttons, so a click
 * on either posts a DialogDismissEvent tagged with this TAG.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterQuitDialogs {
    public static final String TAG = RegisterQuitDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.dialog_register_screen_quit_check_message;
        builder.positiveId = R.string.dialog_social_logout_negative;
        builder.negativeId = R.string.dialog_register_screen_quit_check_negative;
        DialogRegistry.register(TAG, builder.build());
    }
}

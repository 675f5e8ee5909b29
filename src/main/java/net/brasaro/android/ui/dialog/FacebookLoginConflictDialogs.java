/*
 * Registers a dialog config with a message and one positive button, keyed and identified by this
 * class's canonical name, when the class initializes.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class FacebookLoginConflictDialogs {
    public static final String TAG = FacebookLoginConflictDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.screen_facebook_login_dialog_error_conflict;
        builder.positiveId = R.string.screen_register_dialog_success_positive;
        DialogRegistry.register(TAG, builder.build());
    }
}

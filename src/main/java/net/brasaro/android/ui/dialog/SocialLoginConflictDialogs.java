/*
 * Registers three alert configs with the same message and positive button, and no title or
 * negative button. Their tags are the canonical name suffixed with F, G or W.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginConflictDialogs {

    public static final String tagF = SocialLoginConflictDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginConflictDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginConflictDialogs.class.getCanonicalName() + "W";

    static {
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_facebook_login_dialog_error_conflict;
        // The positive label reuses a resource from the registration success dialogs.
        builder.positiveId = R.string.screen_register_dialog_success_positive;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

/*
 * Registers three identical alert configs, each with a message and a positive button, under the
 * canonical class name suffixed with F, G or W. The title and negative ids stay at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginInvalidEmailDialogs {

    public static final String tagF = SocialLoginInvalidEmailDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginInvalidEmailDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginInvalidEmailDialogs.class.getCanonicalName() + "W";

    static {
        // All three registrations run once, when the class is first initialized, for example by
        // reading any of the tags.
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_facebook_login_dialog_error_invalid_email;
        builder.positiveId = R.string.screen_login_dialog_error_button_ok;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

/*
 * Registers three SINGLE_INJECTED_STRING configs, one per suffixed tag. Each carries only a
 * positive button id, with its own tag as the injected text.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLoginInjectedDialogs {

    public static final String tagF = SocialLoginInjectedDialogs.class.getCanonicalName() + "F";
    public static final String tagG = SocialLoginInjectedDialogs.class.getCanonicalName() + "G";
    public static final String tagW = SocialLoginInjectedDialogs.class.getCanonicalName() + "W";

    static {
        registerDialog(tagF);
        registerDialog(tagG);
        registerDialog(tagW);
    }

    private static void registerDialog(String tag) {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        // The type is assigned directly rather than through a builder method; messageId and
        // titleId stay at -1.
        builder.type = DialogType.SINGLE_INJECTED_STRING;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }
}

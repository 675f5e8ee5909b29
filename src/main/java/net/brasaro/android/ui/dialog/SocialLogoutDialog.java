/*
 * When the class is initialized, it registers an alert config with a message, positive and
 * negative buttons, and no title, under this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialLogoutDialog {

    public static final String tag = SocialLogoutDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.dialog_social_logout_message;
        builder.positiveId = R.string.dialog_social_logout_positive;
        builder.negativeId = R.string.dialog_social_logout_negative;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers an alert config with a message and a single positive
 * button under this class's canonical name, leaving the title and negative ids at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class FacebookLoginServerErrorDialog {


    public static final String tag = FacebookLoginServerErrorDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.screen_facebook_login_dialog_error_server_error;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers a spinner dialog with only a message. setSpinner is
 * chained before messageId is set, which does not matter because the two fields are independent.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class LoginProgressDialog {

    public static final String tag = LoginProgressDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag)
                .setSpinner();
        builder.messageId = R.string.screen_login_dialog_progress;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers a spinner-type dialog with only a message under this
 * class's canonical name; the title and button ids stay at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RegisterProgressDialog {

    public static final String tag = RegisterProgressDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag)
                .setSpinner();
        builder.messageId = R.string.screen_register_dialog_progress;
        DialogConfig config = builder.build();

        DialogRegistry.register(tag, config);
    }

}

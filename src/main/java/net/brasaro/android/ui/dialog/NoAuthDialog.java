/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * one positive button, keyed by this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class NoAuthDialog {

    public static final String tag = NoAuthDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.application_noauth_title;
        builder.messageId = R.string.application_noauth_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

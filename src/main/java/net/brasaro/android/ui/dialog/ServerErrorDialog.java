/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * a positive button, keyed by the canonical class name; the negative id stays at -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class ServerErrorDialog {

    public static final String tag = ServerErrorDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.application_servererror_title;
        builder.messageId = R.string.application_servererror_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

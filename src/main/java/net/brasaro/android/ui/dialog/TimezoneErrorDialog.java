/*
 * When the class is initialized, it registers a non-cancellable dialog keyed by the canonical
 * class name. It reuses the shared error title and positive button, with its own message.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class TimezoneErrorDialog {

    public static final String tag = TimezoneErrorDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.search_error_title;
        builder.messageId = R.string.search_dialog_errors_timezone_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

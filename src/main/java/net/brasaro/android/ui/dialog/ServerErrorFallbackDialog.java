/*
 * Registers a config with the same resources and type as ServerErrorDialog under a different tag,
 * which gives it its own DialogConfig and its own random dialogId.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class ServerErrorFallbackDialog {

    public static final String tag = ServerErrorFallbackDialog.class.getCanonicalName();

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

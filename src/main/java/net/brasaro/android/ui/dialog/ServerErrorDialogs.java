/*
 * Registers a titled message dialog with one positive button under this class's canonical name;
 * unlike SearchErrorDialogs, it does not apply setNotCancellable.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class ServerErrorDialogs {
    public static final String TAG = ServerErrorDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.application_servererror_title;
        builder.messageId = R.string.application_servererror_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogRegistry.register(TAG, builder.build());
    }
}

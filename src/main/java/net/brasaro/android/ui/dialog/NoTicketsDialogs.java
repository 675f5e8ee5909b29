/*
 * Registers a config with a title, a message and one positive button, marked not cancellable,
 * under this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class NoTicketsDialogs {
    /**
     * Reading TAG runs the static block, because getCanonicalName keeps it from being a
     * compile-time constant.
     */
    public static final String TAG = NoTicketsDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.journeyresult_notickets_title;
        builder.messageId = R.string.journeyresult_notickets_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogRegistry.register(TAG, builder.setNotCancellable().build());
    }
}

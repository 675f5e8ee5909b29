/*
 * Registers a message dialog with one positive button under this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class CheckPriceHelpDialogs {
    /**
     * This is not a compile-time constant, so reading TAG runs the static block.
     */
    public static final String TAG = CheckPriceHelpDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.dialog_check_price_help_message;
        builder.positiveId = R.string.journey_ok;
        DialogRegistry.register(TAG, builder.build());
    }
}

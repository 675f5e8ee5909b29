/*
 * Registers a titled one-button message dialog, marked not cancellable, under this class's
 * canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SearchErrorDialogs {
    /**
     * Reading TAG from another class triggers this registration, because the value is computed at
     * class initialization.
     */
    public static final String TAG = SearchErrorDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.search_error_title;
        builder.messageId = R.string.connection_problem_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogRegistry.register(TAG, builder.setNotCancellable().build());
    }
}

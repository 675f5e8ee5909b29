/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * a single positive button, keyed by this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class ConnectionProblemDialog {

    public static final String tag = ConnectionProblemDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.search_error_title;
        builder.messageId = R.string.connection_problem_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        // No negative id is set, so it keeps the builder's default of -1.
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers a non-cancellable dialog with one positive button,
 * keyed by the canonical class name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class NoResultsDialog {

    public static final String tag = NoResultsDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        // The title and the message use the same string resource.
        builder.titleId = R.string.searchresults_noresults;
        builder.messageId = R.string.searchresults_noresults;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

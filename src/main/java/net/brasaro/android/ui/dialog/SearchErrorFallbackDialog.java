/*
 * Registers the same title, message, button and type as SearchErrorDialog, but under its own tag.
 * The two configs can therefore be looked up and restored separately.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SearchErrorFallbackDialog {

    public static final String tag = SearchErrorFallbackDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.search_error_title;
        builder.messageId = R.string.search_error_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

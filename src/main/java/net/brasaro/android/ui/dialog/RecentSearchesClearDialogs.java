/*
 * Registers a config with a title, a message, and positive and negative buttons; through
 * AppDialogFragment, each button click posts a DialogDismissEvent that carries this TAG as the
 * dialog id.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RecentSearchesClearDialogs {
    public static final String TAG = RecentSearchesClearDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.recentsearches_clear;
        builder.messageId = R.string.recentsearches_clear_message;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        builder.negativeId = R.string.favouritesearches_dialog_delete_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

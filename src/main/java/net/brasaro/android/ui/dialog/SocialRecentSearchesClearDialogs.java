/*
 * Registers the same title and button labels as RecentSearchesClearDialogs with a different
 * message and under its own key, so the two dialogs are shown and dismissed independently.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class SocialRecentSearchesClearDialogs {
    public static final String TAG = SocialRecentSearchesClearDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.recentsearches_clear;
        builder.messageId = R.string.recentsearches_clear_message_social;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        builder.negativeId = R.string.favouritesearches_dialog_delete_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

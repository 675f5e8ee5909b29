/*
 * Registers a two-button confirmation config with a title and a message; XiaomiExitDialogs uses
 * the same message id, but each dialog has its own key.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class WatchedDeleteDialogs {
    public static final String TAG = WatchedDeleteDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.screen_watched_delete;
        builder.messageId = R.string.favouritesearches_dialog_delete_message;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        builder.negativeId = R.string.favouritesearches_dialog_delete_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

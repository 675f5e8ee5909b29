/*
 * Registers a config with a title, a message and both button labels under this class's canonical
 * name; the negative button posts a separate event kind, so listeners can tell cancel from
 * confirm.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class WatchedClearDialogs {
    public static final String TAG = WatchedClearDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.screen_watched_clear_title;
        builder.messageId = R.string.screen_watched_clear_text;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        builder.negativeId = R.string.favouritesearches_dialog_delete_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

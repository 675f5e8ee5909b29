package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class WatchLimitDialogs {
    public static final String TAG = WatchLimitDialogs.class.getCanonicalName();
    static {
        // Informational: the watched list is full, so the search was not added.
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.screen_watched_limit_title;
        builder.messageId = R.string.screen_watched_limit_text;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        DialogRegistry.register(TAG, builder.build());
    }
}

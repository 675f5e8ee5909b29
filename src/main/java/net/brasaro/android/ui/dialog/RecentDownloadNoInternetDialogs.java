/*
 * Registers an untitled dialog config with a message id and a positive button id, keyed by this
 * class's canonical name, once the class initializes.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RecentDownloadNoInternetDialogs {
    public static final String TAG = RecentDownloadNoInternetDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.dialog_recent_download_no_internet;
        builder.positiveId = R.string.screen_login_dialog_error_button_try_again;
        DialogRegistry.register(TAG, builder.build());
    }
}

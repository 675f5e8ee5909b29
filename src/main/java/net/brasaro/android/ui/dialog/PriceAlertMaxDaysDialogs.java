/*
 * Registers a config with a title, a message and a single positive button under this class's
 * canonical name when the class first initializes.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class PriceAlertMaxDaysDialogs {
    public static final String TAG = PriceAlertMaxDaysDialogs.class.getCanonicalName();
    static {
        // injectedText is what DialogPresenter hands to the fragment as its dialog id.
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.pricealerts_maximum_watched_days_title;
        builder.messageId = R.string.pricealerts_maximum_watched_message;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        DialogRegistry.register(TAG, builder.build());
    }
}

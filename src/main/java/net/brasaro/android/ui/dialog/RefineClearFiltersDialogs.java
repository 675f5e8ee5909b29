/*
 * Registers a config with a title, a message and both button labels under this class's canonical
 * name; a click on either button posts a DialogDismissEvent whose id is this TAG.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RefineClearFiltersDialogs {
    public static final String TAG = RefineClearFiltersDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.refineresults_clearfilters;
        builder.messageId = R.string.refineresults_clearfilters_confirm_title;
        builder.positiveId = R.string.refineresults_clearfilters_confirm_clear;
        builder.negativeId = R.string.refineresults_clearfilters_confirm_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

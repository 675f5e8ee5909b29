/*
 * Registers a two-button config with a title and a message, sharing its button labels with
 * RefineClearFiltersDialogs, keyed by this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class RefineInapplicableDialogs {
    /**
     * Registry keys compare by equals, so any equal string looks up this config.
     */
    public static final String TAG = RefineInapplicableDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.refineresults_inapplicable_title;
        builder.messageId = R.string.refineresults_inapplicable_description;
        builder.positiveId = R.string.refineresults_clearfilters_confirm_clear;
        builder.negativeId = R.string.refineresults_clearfilters_confirm_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

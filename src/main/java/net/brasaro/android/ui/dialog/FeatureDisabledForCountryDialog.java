/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * one positive button under this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class FeatureDisabledForCountryDialog {

    public static final String tag = FeatureDisabledForCountryDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.dialog_social_feature_disabled_for_country_title;
        builder.messageId = R.string.dialog_social_feature_disabled_for_country_message;
        builder.positiveId = R.string.dialog_social_feature_disabled_for_country_positive_text;
        // setNotCancellable replaces the builder's default ALERT type just before the build.
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

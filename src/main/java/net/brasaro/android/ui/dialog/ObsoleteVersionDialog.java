/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * a positive button. Reading tag from elsewhere is enough to trigger this, since tag is computed
 * at runtime.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class ObsoleteVersionDialog {
    public static final String tag = ObsoleteVersionDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.application_obsoleteversion_title;
        builder.messageId = R.string.application_obsoleteversion_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }
}

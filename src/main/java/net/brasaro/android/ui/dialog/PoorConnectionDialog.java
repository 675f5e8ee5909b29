/*
 * When the class is initialized, it registers a non-cancellable dialog with a title, a message and
 * a positive button, and no negative button. The positive button shares its resource with several
 * other error dialogs here.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class PoorConnectionDialog {

    public static final String tag = PoorConnectionDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.titleId = R.string.journeyresult_poorconnection_title;
        builder.messageId = R.string.journeyresult_poorconnection_message;
        builder.positiveId = R.string.journeyresult_invalid_ok;
        DialogConfig config = builder.setNotCancellable().build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * When the class is initialized, it registers a spinner-type dialog that has only a message; its
 * title and button ids keep the builder's default of -1.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class DatabasePreparingDialog {

    public static final String tag = DatabasePreparingDialog.class.getCanonicalName();

    static {
        DialogConfig.Builder builder = new DialogConfig.Builder()
                .setInjectedText(tag);
        builder.messageId = R.string.database_preparing;
        DialogConfig config = builder.setSpinner().build();

        DialogRegistry.register(tag, config);
    }

}

/*
 * Registers a two-button config with a title and a message under this class's canonical name;
 * ActionDialogProvider recognises exactly this TAG instance and supplies a positive listener that
 * calls finish.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class XiaomiExitDialogs {
    public static final String TAG = XiaomiExitDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.dialog_xiaomi_exit_title;
        builder.messageId = R.string.favouritesearches_dialog_delete_message;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        builder.negativeId = R.string.favouritesearches_dialog_delete_cancel;
        DialogRegistry.register(TAG, builder.build());
    }
}

/*
 * Registers a message-only dialog config with setSpinner applied and no title or button ids
 * assigned, keyed by this class's canonical name.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class LanguageUpdatingDialogs {
    public static final String TAG = LanguageUpdatingDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.messageId = R.string.settings_language_updating;
        DialogRegistry.register(TAG, builder.setSpinner().build());
    }
}

/*
 * Accepts dialog options providers, so callers can register the button listeners their dialogs
 * need.
 */
package unnamed;

import net.brasaro.android.ui.dialog.DialogOptionsProvider;

public interface DialogRegistrar {
    void register(DialogOptionsProvider dialogFactory);
}

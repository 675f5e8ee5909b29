/*
 * Supplies options for one dialog, identified by the trigger object passed in. Its negative button
 * calls cancel() on the itinerary action handler. Every other id gets the empty options.
 */
package unnamed;

import android.content.DialogInterface;

import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;

public final class RetryDialogFactory implements DialogOptionsProvider {
    private final ItineraryActionHandler dialogManager;
    private final Object trigger;

    public RetryDialogFactory(ItineraryActionHandler dialogManager, Object trigger) {
        this.dialogManager = dialogManager;
        this.trigger = trigger;
    }

    @Override
    public DialogOptions optionsFor(Object dialogId) {
        DialogOptions dialogOptions = DialogOptions.EMPTY;
        // Reference equality: only the exact trigger object matches, so each instance serves the
        // single dialog it was built for.
        if (dialogId == trigger) {
            dialogOptions = new DialogOptions.Builder()
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialogManager.cancel();
                        }
                    })
                    .build();
        }
        return dialogOptions;
    }
}

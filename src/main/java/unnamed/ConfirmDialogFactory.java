/*
 * Supplies dialog options by dialog id. For the cabin class change dialog, the positive button
 * hands the activity and bundle store to the launcher's launchFromExternalSource. Every other id
 * gets the empty options.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import net.brasaro.android.ui.dialog.CabinClassChangeDialog;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.DialogOptionsProvider;
import net.brasaro.android.utility.CalendarLauncher;

public final class ConfirmDialogFactory implements DialogOptionsProvider {

    private Activity activity;
    private CalendarLauncher dialogHelper;
    private BundleStore callback;

    public ConfirmDialogFactory(Activity activity, CalendarLauncher dialogHelper, BundleStore callback) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.callback = callback;
    }

    @Override
    public DialogOptions optionsFor(Object dialogId) {
        DialogOptions dialogOptions = DialogOptions.EMPTY;

        // Ids are compared by reference, so only the exact tag object matches; an equal but
        // distinct object falls through to EMPTY.
        if (dialogId == CabinClassChangeDialog.tag) {
            dialogOptions = new DialogOptions.Builder()
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs only when the button is clicked, using the activity and store
                            // captured at construction.
                            dialogHelper.launchFromExternalSource(activity, callback);
                        }
                    })
                    .build();
        }

        return dialogOptions;
    }
}

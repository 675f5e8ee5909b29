package net.brasaro.android;

import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.NoAuthDialog;
import net.brasaro.android.ui.dialog.RecentDownloadNoInternetDialogs;
import net.brasaro.android.ui.dialog.ServerErrorDialogs;

import net.brasaro.social.errors.OrchestrationDownloadError;

/**
 * Shows the dialog for a failed download of the account's history: no connection, signed out,
 * or a server error for anything else.
 */
public final class DialogErrorListener implements DownloadErrorListener {
    private final DialogController dialogs;

    public DialogErrorListener(DialogController dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onDownloadError(OrchestrationDownloadError error) {
        if (error == OrchestrationDownloadError.NoConnection) {
            dialogs.show(RecentDownloadNoInternetDialogs.TAG);
        } else if (error == OrchestrationDownloadError.NotLoggedIn) {
            dialogs.show(NoAuthDialog.tag);
        } else {
            dialogs.show(ServerErrorDialogs.TAG);
        }
    }
}

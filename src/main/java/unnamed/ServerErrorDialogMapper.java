/*
 * Maps the reason for a failed server request to a dialog tag and asks the DialogController to
 * show that dialog. The map is filled once in the constructor. A reason without an entry shows
 * nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import com.solvito.util.LogTags;

import net.brasaro.android.api.exception.ServerRequestException.Reason;
import net.brasaro.android.ui.dialog.ConnectionProblemDialog;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.NoAuthDialog;
import net.brasaro.android.ui.dialog.NoResultsDialog;
import net.brasaro.android.ui.dialog.ObsoleteVersionDialog;
import net.brasaro.android.ui.dialog.SearchErrorDialog;
import net.brasaro.android.ui.dialog.SearchErrorFallbackDialog;
import net.brasaro.android.ui.dialog.ServerErrorDialog;
import net.brasaro.android.ui.dialog.ServerErrorFallbackDialog;
import net.brasaro.android.ui.dialog.TimezoneErrorDialog;

public class ServerErrorDialogMapper {
    private static final String logTag = LogTags.create("travelapp", ServerErrorDialogMapper.class);
    private final Map<Reason, Object> dialogByReason;
    /**
     * Protected, so subclasses can show other dialogs through the same controller.
     */
    protected final DialogController dialogHost;

    public ServerErrorDialogMapper(DialogController dialogHost) {
        this.dialogByReason = new HashMap();
        this.dialogHost = dialogHost;
        // Every tag used here also has options in DialogFactory, so each dialog shown here gets
        // the button that finishes the activity.
        this.dialogByReason.put(Reason.DatesInPast, TimezoneErrorDialog.tag);
        this.dialogByReason.put(Reason.InternalServerError, ServerErrorFallbackDialog.tag);
        this.dialogByReason.put(Reason.InvalidServerResponse, ConnectionProblemDialog.tag);
        this.dialogByReason.put(Reason.JsonParsingFailed, NoResultsDialog.tag);
        this.dialogByReason.put(Reason.NotAuthorized, NoAuthDialog.tag);
        this.dialogByReason.put(Reason.ObsoleteApiVersion, ObsoleteVersionDialog.tag);
        // SessionExpired and ApplicationDefaultError both map to ServerErrorDialog.tag.
        this.dialogByReason.put(Reason.SessionExpired, ServerErrorDialog.tag);
        this.dialogByReason.put(Reason.Unknown, SearchErrorFallbackDialog.tag);
        this.dialogByReason.put(Reason.ApplicationDefaultError, ServerErrorDialog.tag);
        this.dialogByReason.put(Reason.ConnectionFailed, SearchErrorDialog.tag);
    }

    public void showErrorDialog(Reason reason) {
        // HashMap get returns null both for an unmapped reason and for a null reason, so either
        // case shows no dialog.
        Object dialogTag = this.dialogByReason.get(reason);
        if (dialogTag != null) {
            this.dialogHost.show(dialogTag);
        }
        String tag = logTag;
        Object[] objArr = new Object[2];
        objArr[0] = reason;
        objArr[1] = Boolean.valueOf(dialogTag != null);
        String.format("%s - dialog registered- %b", objArr);
    }
}

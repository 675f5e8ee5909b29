/*
 * Feeds server error reasons into a ServerErrorDialogMapper bound to the host activity's
 * DialogController and checks the dialog that results. A reason the mapper knows gets a titled
 * dialog whose positive button finishes the host; a reason it does not know shows none.
 */
package net.brasaro.android.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.brasaro.android.R;
import net.brasaro.android.api.exception.ServerRequestException.Reason;

import unnamed.ServerErrorDialogMapper;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorDialogsTest {
    private final ActivityController<DialogHostTestActivity> controller =
            Robolectric.buildActivity(DialogHostTestActivity.class).setup();

    @After
    public void pause() {
        controller.pause();
    }

    @Test
    public void reasonShowsItsDialogWhoseButtonFinishesTheScreen() {
        // The looper is idled after the call so the dialog is up before it is fetched.
        new ServerErrorDialogMapper(controller.get().dialogs).showErrorDialog(Reason.NotAuthorized);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals("Not authorised", shadowOf(dialog).getTitle().toString());
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        // Only the message's ending is fixed; the message is passed as the failure text so a
        // mismatch shows it.
        assertTrue(message, message.endsWith("For help, visit https://www.example.com/help"));
        // Checked before the press, so finishing is tied to the button and not to showing the
        // dialog.
        assertFalse(controller.get().isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unmappedReasonShowsNoDialog() {
        // This reason is expected to produce no dialog at all.
        new ServerErrorDialogMapper(controller.get().dialogs).showErrorDialog(Reason.SearchSessionExpired);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }
}

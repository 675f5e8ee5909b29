/*
 * Runs the dialog mechanism inside DialogHostTestActivity. The show helper asks the host's
 * DialogController for a key, idles the main looper so the fragment work runs, and returns the
 * newest dialog. Each test then reads texts through the message view and the buttons, or drives
 * the host's lifecycle, and checks what reached the providers' listeners through the host's clicks
 * list.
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

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.brasaro.android.R;

@RunWith(RobolectricTestRunner.class)
public class DialogMechanismTest {
    /**
     * setup() takes the activity through create, start and resume, so the relay is registered
     * before any test runs.
     */
    private final ActivityController<DialogHostTestActivity> controller =
            Robolectric.buildActivity(DialogHostTestActivity.class).setup();

    @After
    public void pause() {
        // Pausing unregisters the relay from the shared EventBus, so the next test's host does not
        // inherit this one's handler.
        controller.pause();
    }

    private AlertDialog show(Object key) {
        controller.get().dialogs.show(key);
        // Idling runs the queued main-thread work that puts the dialog up before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTextsAndButtonsReachTheirHandlers() {
        AlertDialog dialog = show(WatchedDeleteDialogs.TAG);

        assertTrue(dialog.isShowing());
        assertEquals("Delete", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure?", message(dialog));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // The negative listener receives the pressed button's constant as which, so the list holds
        // exactly one entry naming it.
        assertEquals(Arrays.asList("negative " + DialogInterface.BUTTON_NEGATIVE), controller.get().clicks);
    }

    @Test
    public void optionItemsFormatTheMessage() {
        AlertDialog dialog = show(PriceAlertMaxDaysDialogs.TAG);

        // The provider's only item is "5", which the expected message places inside the sentence.
        assertEquals("You can watch at most 5 days.", message(dialog));
        // This dialog has no negative label, so no negative button.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void injectedTextIsTheMessageAndOnlyAlertsCanBeCancelled() {
        AlertDialog injected = show(SocialLoginInjectedDialogs.tagG);
        // The item's bold tags are not part of the shown text.
        assertEquals("Sign-in was refused", message(injected));
        assertFalse(shadowOf(injected).isCancelable());

        assertTrue(shadowOf(show(WatchedDeleteDialogs.TAG)).isCancelable());
    }

    @Test
    public void dismissClosesTheDialog() {
        AlertDialog dialog = show(WatchedDeleteDialogs.TAG);

        controller.get().dialogs.dismiss(WatchedDeleteDialogs.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogIsShownAfterTheHostSavedItsState() {
        // The save happens while stopped, which disables the host's entries; the show below is
        // requested in that state, and only then is the host resumed.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        // Clears the record of dialogs, so a null result below can only mean nothing was shown
        // after the reset.
        ShadowDialog.reset();

        controller.get().dialogs.show(WatchedDeleteDialogs.TAG);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogComesBackAfterRecreationWithWorkingButtons() {
        show(RecentSearchesClearDialogs.TAG);

        // Recreation replaces the activity, so controller.get() afterwards returns the new host,
        // whose own clicks list and reference-comparing provider must handle the restored dialog's
        // button.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog restored = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(restored.isShowing());
        assertEquals("Clear all recent searches?", message(restored));
        press(restored, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("clear " + DialogInterface.BUTTON_POSITIVE), controller.get().clicks);
    }
}

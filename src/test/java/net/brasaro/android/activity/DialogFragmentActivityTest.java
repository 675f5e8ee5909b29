/*
 * Checks that a dialog shown through DialogFragmentActivity is showing again after the activity is
 * recreated. Host registers its dialog factory with showDialog2 before super.onCreate, so the
 * recreated activity has the factory in place when the base class restores the dialog.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.brasaro.android.R;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.PriceAlertMaxDaysDialogs;

@RunWith(RobolectricTestRunner.class)
public class DialogFragmentActivityTest {
    public static class Host extends DialogFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            showDialog2(key -> new DialogOptions.Builder().setItems("5").build());
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void shownDialogComesBackAfterRecreation() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        controller.get().getDialog().show(PriceAlertMaxDaysDialogs.TAG);
        // Idling runs the posted show, so the dialog is showing before recreate saves the state.
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the recreated activity restored.
        AlertDialog restored = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restored.isShowing());
        // The factory's single item, 5, appears as the day limit in the restored message.
        assertEquals("You can watch at most 5 days.",
                ((TextView) restored.findViewById(R.id.dialog_message)).getText().toString());
    }
}

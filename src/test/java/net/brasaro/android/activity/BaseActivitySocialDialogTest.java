/*
 * Checks that when the social feature is switched off for the market while a session is running,
 * the resumed screen shows a dialog with the feature-disabled message. A bare subclass of the base
 * activity is enough, because the reaction to the state change lives there.
 */
package net.brasaro.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.brasaro.android.TestSocial;
import net.brasaro.android.R;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.SocialState;


@RunWith(RobolectricTestRunner.class)
public class BaseActivitySocialDialogTest {
    /**
     * Adds nothing, so only the base activity's own behaviour is tested.
     */
    public static class Host extends BrasaroFragmentActivity {
    }

    @Before
    public void setUp() {
        TestSocial.startApp();
    }

    @Test
    public void socialTurnedOffForTheMarketEndsTheSessionWithADialogOnTheResumedScreen() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // A session must exist for the disabled state to have one to end.
        SocialServiceRegistry.getInstance().startSession("token", "Facebook");

        SocialServiceRegistry.getInstance().updateState(SocialState.DISABLED);
        // The dialog is shown through work posted to the main looper, so the looper must run
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(
                        R.string.dialog_social_feature_disabled_for_country_message),
                ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
        // Pausing the screen after the checks moves it off the resumed state.
        controller.pause();
    }
}

package net.brasaro.android.activity.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.brasaro.android.R;
import net.brasaro.social.AuthCredentials;
import net.brasaro.social.SocialServiceRegistry;

/**
 * A Facebook sign-in without an email gets one on the sign-up email screen, then logs in at the
 * local account server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialEmailRegisterActivityTest extends AccountScreensTestBase {

    @Test
    public void theTypedEmailCompletesTheFacebookLogIn() throws Exception {
        SocialServiceRegistry.getInstance().setPendingSocialLogin(new AuthCredentials("Facebook",
                Collections.singletonMap("FacebookToken", "fb-token-noemail")));
        final SocialEmailRegisterActivity activity = Robolectric.buildActivity(SocialEmailRegisterActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.activity_entry_email)).setText("fresh@example.com");
        activity.findViewById(R.id.activity_email_register_button_ok).performClick();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("net.brasaro.android.activity.RealSearchActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.screen_facebook_login_toast_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh@example.com",
                server.sessionEmail(SocialServiceRegistry.getInstance().getSession().getUserToken()));
    }
}

/*
 * Logs in at the local account server that the base class starts, and checks the result on the
 * server and in the app's session. `logIn` builds the screen with no intent, fills both fields and
 * taps log-in. The tests then `await` either the screen finishing or the error dialog, because the
 * answer arrives on the main looper.
 */
package net.brasaro.android.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.brasaro.android.R;
import net.brasaro.social.SocialServiceRegistry;

/**
 * Logging in with an email and password at the local account server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest extends AccountScreensTestBase {

    /**
     * Returns straight after the click, before the answer arrives, so each caller waits for the
     * outcome it expects.
     */
    private SocialLoginActivity logIn(String email, String password) {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_entry_email)).setText(email);
        ((EditText) activity.findViewById(R.id.activity_entry_password)).setText(password);
        activity.findViewById(R.id.activity_login_btn_login).performClick();
        return activity;
    }

    @Test
    public void aRightPasswordKeepsTheSessionCookieAndReturnsWithTheSuccessToast() throws Exception {
        // Credentials that the server's data accepts.
        final SocialLoginActivity activity = logIn("traveller@example.com", "flyaway2027");

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.screen_login_toast_success), ShadowToast.getTextOfLatestToast());
        String token = SocialServiceRegistry.getInstance().getSession().getUserToken();
        // The server maps the app's token to the right email, so the app holds a live session.
        assertEquals("traveller@example.com", server.sessionEmail(token));
        assertEquals("traveller@example.com", SocialServiceRegistry.getInstance().getSession().getEmail());
    }

    @Test
    public void aWrongPasswordShowsTheMismatchDialog() throws Exception {
        final SocialLoginActivity activity = logIn("traveller@example.com", "wrong-password");

        // `message` returns "" when no dialog or message view exists yet, so the condition can be
        // polled safely before the dialog appears.
        await(() -> message(ShadowDialog.getLatestDialog()).equals(
                activity.getString(R.string.screen_login_dialog_error_email_and_password_missmatch)));
        // A failed log-in leaves the screen open and sets no session.
        assertFalse(activity.isFinishing());
        assertFalse(SocialServiceRegistry.getInstance().getSession().isAvailable());
    }

    @Test
    public void theForgottenPasswordLinkOpensTheAccountServicesPage() {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        TextView links = (TextView) activity.findViewById(R.id.activity_login_links);
        // Collects every clickable span in the links text, and the first one is taken as the
        // forgotten-password link.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);

        spans[0].onClick(links);

        // The opened URL is the account host's base URL plus the page name, so it follows the
        // local server that the base class set.
        assertEquals(server.getBaseUrl() + "forgotpassword",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    private static String message(Dialog dialog) {
        // Yields "" for a missing dialog or a missing message view, which keeps the `await`
        // condition from throwing.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_message);
        return message == null ? "" : message.getText().toString();
    }
}

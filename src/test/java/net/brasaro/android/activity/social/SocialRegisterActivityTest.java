/*
 * Drives the registration form against the local account server from AccountScreensTestBase and
 * checks both the dialog shown and whether the account was created. The register helper fills the
 * email and both password fields with the same value and submits. The tests then poll with await
 * until the latest dialog carries the expected message, since the outcome does not arrive
 * synchronously. The success test also sets up the Facebook SDK, its event logger and analytics
 * before submitting, so that the registration event can later be found in the SDK's persisted
 * events file.
 */
package net.brasaro.android.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AppEventsLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import net.brasaro.android.R;
import net.brasaro.android.api.LocalizedText;
import net.brasaro.android.LocalizedStrings;
import net.brasaro.social.facebook.FacebookSdks;

import unnamed.AnalyticsInitializer;

/**
 * Signing up with an email at the local account server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRegisterActivityTest extends AccountScreensTestBase {

    private SocialRegisterActivity register(String email, String password) {
        // Localized strings are installed before the activity is built, so the screen's texts
        // resolve through LocalizedText from the first lookup.
        LocalizedText.setStrings(new LocalizedStrings(RuntimeEnvironment.getApplication()));
        SocialRegisterActivity activity = Robolectric.buildActivity(SocialRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_entry_email)).setText(email);
        ((EditText) activity.findViewById(R.id.activity_entry_password)).setText(password);
        ((EditText) activity.findViewById(R.id.activity_entry_password_confirm)).setText(password);
        activity.findViewById(R.id.activity_register_btn_submit).performClick();
        return activity;
    }

    @Test
    public void aNewAccountShowsTheConfirmationAndLogsTheFacebookRegistrationEvent() throws Exception {
        FacebookSdks.initSdk("UK", "UK");
        // With explicit-only flushing the logger holds events on the device instead of sending
        // them, which is what leaves them in the file read below.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        AnalyticsInitializer.initialize(RuntimeEnvironment.getApplication());
        final SocialRegisterActivity activity = register("newcomer@example.com", "skyward2027");

        await(() -> message(ShadowDialog.getLatestDialog()).equals(
                activity.getString(R.string.screen_register_dialog_success_message)));
        assertTrue(server.hasAccount("newcomer@example.com"));
        // The SDK keeps the events on the device; stopping writes them to its file (in the files of
        // the application it first saw in this process).
        AppEventsLogger.onContextStop();
        // The SDK's own stored context is read rather than the current application, so the file
        // path matches the directory the SDK writes to.
        Context sdkContext = ReflectionHelpers.getStaticField(AppEventsLogger.class, "applicationContext");
        final File kept = new File(sdkContext.getFilesDir(), "AppEventsLogger.persistedevents");
        // ISO-8859-1 maps every byte to one char, so the search works on the raw file whatever its
        // encoding; polling covers a write that lands after onContextStop returns.
        await(() -> kept.exists() && new String(bytes(kept), StandardCharsets.ISO_8859_1)
                .contains("fb_mobile_complete_registration"));
        // NATIVE must appear in the same persisted data as the registration event.
        assertTrue(new String(bytes(kept), StandardCharsets.ISO_8859_1).contains("NATIVE"));
    }

    @Test
    public void aShortPasswordShowsTheLengthRuleAndRegistersNothing() throws Exception {
        // The four-character password is meant to fail the screen's length rule, so no account may
        // appear on the server.
        final SocialRegisterActivity activity = register("shorty@example.com", "sky7");

        await(() -> message(ShadowDialog.getLatestDialog()).equals(
                activity.getString(R.string.screen_register_dialog_error_password_length)));
        assertFalse(server.hasAccount("shorty@example.com"));
    }

    /**
     * A missing or unreadable file reads as zero bytes, so a polled condition simply stays false
     * instead of throwing.
     */
    private static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    /**
     * Yields an empty string when there is no dialog yet or it lacks a dialog_message view, so
     * await can compare with equals before any dialog appears.
     */
    private static String message(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_message);
        return message == null ? "" : message.getText().toString();
    }
}

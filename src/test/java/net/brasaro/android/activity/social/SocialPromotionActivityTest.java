/*
 * Builds the log-in choice screen after both the Facebook and Weibo SDK helpers are initialized
 * and checks which provider buttons are visible. It then follows the screen's two exits. The email
 * button and the clickable span in the registration text each start an activity, and the test
 * reads these back in turn from the shadow's queue of started intents.
 */
package net.brasaro.android.activity.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.brasaro.android.R;
import net.brasaro.social.facebook.FacebookSdks;
import net.brasaro.social.weibo.WeiboSdks;

/**
 * The log-in choice offers the email log-in and registration, and only the providers that can sign
 * in here: Facebook through its SDK; Google needs Play services and Weibo has no SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPromotionActivityTest extends AccountScreensTestBase {

    @Test
    public void theChoiceOpensEmailLogInAndRegistrationAndShowsOnlyFacebook() {
        // Both helpers are set up before the screen is built, so a Weibo button that stays gone
        // cannot be put down to an uninitialized helper.
        FacebookSdks.initSdk("UK", "UK");
        WeiboSdks.initSdk("key");
        SocialPromotionActivity activity = Robolectric.buildActivity(SocialPromotionActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_login_facebook).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_login_google_plus).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_login_weibo).getVisibility());

        activity.findViewById(R.id.activity_login_choice_btn_login).performClick();
        // getNextStartedActivity takes the intent it returns off the queue, so the later check
        // sees only the activity started by the link.
        assertEquals(SocialLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The registration link is a span inside the text view rather than its own button, so the
        // test fetches the first ClickableSpan over the whole text and invokes it directly.
        TextView register = (TextView) activity.findViewById(R.id.activity_login_choice_new_register_link_textview);
        ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class)[0].onClick(register);
        assertEquals(SocialRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

package net.brasaro.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.activity.social.AccountScreensTestBase;
import net.brasaro.android.activity.social.FacebookErrorDialogs;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.android.utility.ToastPresenter;
import net.brasaro.social.facebook.FacebookSdks;

import unnamed.ItineraryActionHandler;
import unnamed.ResultsContext;
import unnamed.SocialActionHandler;

/**
 * Facebook's own sign-in cannot run here, so a stand-in opens the Facebook session with a token
 * and answers the user request; the app's code then logs in at the local account server with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook", shadows = {FacebookLoginTest.StandInSession.class, FacebookLoginTest.StandInRequest.class})
public class FacebookLoginTest extends AccountScreensTestBase {

    /** Stands in for Facebook's sign-in: the session opens at once with the account's token. */
    @Implements(Session.class)
    public static class StandInSession {
        @RealObject
        private Session session;
        private String token;

        @Implementation
        protected void openForRead(Session.OpenRequest request) {
            token = "fb-token-traveller";
            Session.StatusCallback callback = ReflectionHelpers.callInstanceMethod(request, "getCallback");
            callback.call(session, SessionState.OPENED, null);
        }

        @Implementation
        protected boolean isOpened() {
            return token != null;
        }

        @Implementation
        protected String getAccessToken() {
            return token;
        }
    }

    /** Stands in for Facebook's user request: the signed-in user and their email. */
    @Implements(Request.class)
    public static class StandInRequest {
        @Implementation
        protected static RequestAsyncTask executeMeRequestAsync(Session session, Request.GraphUserCallback callback) {
            try {
                callback.onCompleted(GraphObject.Factory.create(
                        new JSONObject().put("email", "fbtraveller@example.com"), GraphUser.class), null);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }

    /** A screen of the app to show the feedback on. */
    public static class Host extends BrasaroFragmentActivity {
    }

    @Test
    public void aFacebookTokenLogsInAtTheAccountServer() throws Exception {
        FacebookSdks.initSdk("UK", "UK");
        SocialServiceRegistry.getInstance().addProvider(FacebookSdks.getSdk().getProvider());
        final Host screen = Robolectric.buildActivity(Host.class).setup().get();
        SocialActionHandler feedback = new SocialActionHandler(new ActivityNavigatorImpl(screen), screen.getDialog(),
                new ToastPresenter() {
                    @Override
                    public void showMessage(int messageId) {
                        Toast.makeText(screen, messageId, Toast.LENGTH_LONG).show();
                    }
                }, FacebookErrorDialogs.facebookErrorMap);
        ItineraryActionHandler button = SocialServiceRegistry.getInstance().createActionHandler(
                feedback, "RegOrLogin", "FacebookLogin", "Facebook");

        button.onShow(new ResultsContext() {
            @Override
            public Activity getActivity() {
                return screen;
            }

            @Override
            public Context getContext() {
                return screen;
            }

            @Override
            public Fragment getFragment() {
                return null;
            }
        });
        button.handleClick();

        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.screen_facebook_login_toast_success), ShadowToast.getTextOfLatestToast());
        SocialSession session = SocialServiceRegistry.getInstance().getSession();
        assertEquals("Facebook", session.getProvider());
        assertEquals("fbtraveller@example.com", server.sessionEmail(session.getUserToken()));
    }
}

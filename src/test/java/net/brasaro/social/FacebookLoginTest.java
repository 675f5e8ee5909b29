package net.brasaro.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.util.ReflectionHelpers;

import net.brasaro.android.activity.social.AccountScreensTestBase;
import net.brasaro.social.facebook.FacebookSdks;

import unnamed.ItineraryActionHandler;
import unnamed.ResultsContext;
import unnamed.SocialActionListener;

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

    @Test
    public void aFacebookTokenLogsInAtTheAccountServer() throws Exception {
        FacebookSdks.initSdk("UK", "UK");
        SocialServiceRegistry.getInstance().addProvider(FacebookSdks.getSdk().getProvider());
        final List<String> shown = new ArrayList<String>();
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ItineraryActionHandler button = SocialServiceRegistry.getInstance().createActionHandler(
                new Feedback(shown), "RegOrLogin", "FacebookLogin", "Facebook");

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

        await(() -> shown.contains("result"));
        assertEquals("spinner", shown.get(0));
        assertTrue(shown.contains("spinner gone"));
        SocialSession session = SocialServiceRegistry.getInstance().getSession();
        assertEquals("Facebook", session.getProvider());
        assertEquals("fbtraveller@example.com", server.sessionEmail(session.getUserToken()));
    }

    /** Records the feedback a screen would show. */
    private static final class Feedback implements SocialActionListener {
        private final List<String> shown;

        Feedback(List<String> shown) {
            this.shown = shown;
        }

        @Override
        public void onPrimaryAction() {
            shown.add("spinner");
        }

        @Override
        public void onPrimaryDismiss() {
            shown.add("spinner gone");
        }

        @Override
        public void onFinish() {
            shown.add("finish");
        }

        @Override
        public void onResult(String message) {
            shown.add("result");
        }

        @Override
        public void onSecondaryAction() {
            shown.add("invalid email");
        }

        @Override
        public void onRetry() {
            shown.add("bad request");
        }

        @Override
        public void onDismiss() {
            shown.add("unconfirmed");
        }

        @Override
        public void onOpenLink() {
            shown.add("conflict");
        }

        @Override
        public void onShare() {
            shown.add("server error");
        }

        @Override
        public void onSignIn() {
            shown.add("no internet");
        }

        @Override
        public void onSignUp() {
            shown.add("error");
        }

        @Override
        public void onEmailChanged(String email) {
            shown.add("email " + email);
        }

        @Override
        public void onResendEmailSuccess() {
            shown.add("resent");
        }
    }
}

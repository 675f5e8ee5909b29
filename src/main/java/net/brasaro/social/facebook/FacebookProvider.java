/*
 * Runs Facebook login for the social-provider API. login needs an attached ResultsContext; it
 * opens a new active Session asking for email, and onActivityResult must feed the login screen's
 * result back so the status callback fires. When the session opens, a Graph "me" request supplies
 * the email, which is reported with the access token to the login listener. A failed user request
 * causes one logout and fresh login, tracked by the retried flag.
 */
package net.brasaro.social.facebook;

import android.content.Intent;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;

/**
 * Facebook implementation of the SocialProvider API.
 */
final class FacebookProvider implements SocialProvider {

    private final String appId;
    /**
     * Null before attach or after detach; login then reports a cancellation instead of opening a
     * session.
     */
    private ResultsContext resultsContext;
    /**
     * Set while the single re-login after a failed user request is running.
     */
    private boolean retried;

    FacebookProvider(final String appId) {
        this.appId = appId;
    }

    @Override
    public final void attach(final ResultsContext resultsContext) {
        this.resultsContext = resultsContext;
    }

    @Override
    public final void detach(final ResultsContext resultsContext) {
        // Clears only for the same context, so detaching one that was since replaced keeps the
        // current one attached.
        if (this.resultsContext == resultsContext) {
            this.resultsContext = null;
        }
    }

    @Override
    public final void onActivityResult(final ResultsContext resultsContext, final int requestCode, final int resultCode, final Intent data) {
        Session session = Session.getActiveSession();
        if (session != null) {
            // Hands the login screen's result to the active session, which completes the open
            // request and triggers the status callback; with no active session the result is
            // dropped.
            session.onActivityResult(resultsContext.getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public final Map<String, String> prepareParams(final Map<String, String> params) {
        // no-op for facebook
        return params;
    }

    @Override
    public final void login(final SocialLoginListener loginListener, final SocialActionListener actionListener) {

        if (resultsContext != null) {

            // Built anew on each login, the retry included, and made active so onActivityResult
            // and logout reach it.
            Session session = new Session.Builder(resultsContext.getContext()).setApplicationId(appId).build();
            Session.setActiveSession(session);

            Session.OpenRequest openRequest;
            if (resultsContext.getFragment() != null) {
                openRequest = new Session.OpenRequest(resultsContext.getFragment());
            } else {
                openRequest = new Session.OpenRequest(resultsContext.getActivity());
            }
            openRequest.setCallback(new Session.StatusCallback() {
                @Override
                public void call(final Session session, final SessionState sessionState, final Exception e) {
                    // Other states, such as a session still opening, do nothing here.
                    if (session.isOpened()) {
                        final String token = session.getAccessToken();
                        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                            @Override
                            public void onCompleted(final GraphUser user, final Response response) {
                                if (user != null) {
                                    retried = false;
                                    String email = (String) user.asMap().get("email");
                                    Map<String, String> payload = new HashMap<String, String>();
                                    payload.put("Email", email);
                                    payload.put("FacebookToken", token);
                                    loginListener.onLoginSuccess(payload, email);
                                } else if (!retried) {
                                    retried = true;
                                    // The session is open but the user request failed:
                                    // do a facebook logout and try to log back in again
                                    session.closeAndClearTokenInformation();
                                    // The null action listener is fine since login never reads it.
                                    login(loginListener, null);
                                } else {
                                    retried = false;
                                    session.closeAndClearTokenInformation();
                                    loginListener.onLoginError("", "");
                                }
                            }
                        });
                    } else if (sessionState == SessionState.CLOSED_LOGIN_FAILED) {
                        retried = false;
                        // we check if this was a cancellation or a proper error
                        if (e instanceof FacebookOperationCanceledException) {
                            loginListener.onLoginCancelled();
                        } else {
                            loginListener.onLoginError("", "");
                        }
                    }
                }
            });
            openRequest.setPermissions(Arrays.asList("email"));
            session.openForRead(openRequest);
        } else {
            retried = false;
            // Clearing here ends a retry chain whose context was detached before the re-login.
            loginListener.onLoginCancelled();
        }
    }

    @Override
    public final void logout() {
        Session s = Session.getActiveSession();
        if (s != null && s.isOpened()) {
            s.closeAndClearTokenInformation();
        }
    }

    @Override
    public final String getName() {
        return "Facebook";
    }

    @Override
    public final boolean supportsLogin() {
        return true;
    }

}

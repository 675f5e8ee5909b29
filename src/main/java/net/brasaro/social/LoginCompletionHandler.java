/*
 * Reacts to a received session only when it equals the login service's current token: it then
 * clears the pending state and shows the session, and ignores any other session.
 */
package net.brasaro.social;

import unnamed.LoginCompletionView;
import unnamed.SessionChangeListener;

public final class LoginCompletionHandler implements SessionChangeListener {
    private LoginCompletionView view;
    private LoginService loginService;

    public LoginCompletionHandler(LoginCompletionView view, LoginService loginService) {
        this.view = view;
        this.loginService = loginService;
    }

    @Override
    public final void onSessionReceived(String session) {
        if (session.equals(loginService.currentToken())) {
            loginService.clearPending();
            view.showSession(session);
        }
    }
}

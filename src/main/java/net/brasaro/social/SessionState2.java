package net.brasaro.social;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * The signed-in session as the history calls need it: its auth cookie (null when signed out) and
 * the error of the last sign-in, if any.
 */
final class SessionState2 {
    final Session session;
    final AuthenticationLoginError error;

    SessionState2(Session session, AuthenticationLoginError error) {
        this.session = session;
        this.error = error;
    }

    static final class Session {
        /**
         * The value of the auth cookie.
         */
        final String value;

        Session(String value) {
            this.value = value;
        }
    }
}

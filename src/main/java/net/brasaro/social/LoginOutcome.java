package net.brasaro.social;

import net.brasaro.social.errors.AuthenticationLoginError;

/**
 * How a login ended: no error means it succeeded. Outcomes with the same error are equal.
 */
public final class LoginOutcome {
    private static final LoginOutcome SUCCESS = new LoginOutcome(null);

    public final AuthenticationLoginError error;

    public LoginOutcome(AuthenticationLoginError error) {
        this.error = error;
    }

    public static LoginOutcome success() {
        return SUCCESS;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoginOutcome && ((LoginOutcome) o).error == error;
    }

    @Override
    public int hashCode() {
        return error == null ? 0 : error.hashCode();
    }
}

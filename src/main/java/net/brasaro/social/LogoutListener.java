package net.brasaro.social;

/**
 * Hears each end of a signed-in session.
 */
public interface LogoutListener {
    /**
     * storedUserToken is the token the ended session had.
     */
    void onLogout(String storedUserToken, LogoutCause cause);
}

package net.brasaro.social;

/**
 * Why a signed-in session ended.
 */
public enum LogoutCause {
    /** The user logged out. */
    USER_REQUEST,
    /** The account service no longer accepted the session. */
    DUE_TO_ERROR,
    /** Social sign-in was turned off for the market. */
    SOCIAL_DISABLED
}

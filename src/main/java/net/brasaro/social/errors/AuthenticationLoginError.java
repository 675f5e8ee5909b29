package net.brasaro.social.errors;

/**
 * Why the account service refused or failed a request; null stands for no error.
 */
public enum AuthenticationLoginError {
    Blocked,
    Conflict,
    EmailNotYetVerified,
    InvalidCredentials,
    InvalidEmail,
    NoConnection,
    RegisteredValidEmail,
    ServerError,
    Unrecognised
}

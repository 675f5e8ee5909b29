package net.brasaro.social.errors;

/**
 * How a download of the account's history ended: None when it succeeded.
 */
public enum OrchestrationDownloadError {
    None,
    NoConnection,
    NotLoggedIn,
    ServerError,
    Unrecognised
}

package net.brasaro.social.errors;

/**
 * Why a registration was refused, by the form's checks or by the account service.
 */
public enum AuthenticationRegistrationError {
    BadRequestPleaseTryAgain,
    InvalidEmail,
    InvalidPassword,
    NoConnection,
    PasswordMismatch,
    PasswordTooShort,
    ServerError,
    UnconfirmedEmail,
    Unrecognised,
    UserAlreadyExists
}

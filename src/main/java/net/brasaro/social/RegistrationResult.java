/*
 * A value for the outcome of a registration: one of seven kinds, built only through the static
 * factories.
 */
package net.brasaro.social;

/**
 * How a registration ended. Results of the same kind are equal.
 */
public final class RegistrationResult {
    private enum Kind {
        SUCCESS, BAD_REQUEST, SERVER_ERROR, USER_ALREADY_EXISTS, UNCONFIRMED_EMAIL, NO_CONNECTION, UNKNOWN_ERROR
    }

    /**
     * Never null, because only the factories call the constructor and each passes a constant.
     */
    private final Kind kind;

    private RegistrationResult(Kind kind) {
        this.kind = kind;
    }

    /**
     * Each factory returns a new instance, so results must be compared with equals, not ==.
     */
    public static RegistrationResult success() {
        return new RegistrationResult(Kind.SUCCESS);
    }

    public static RegistrationResult badRequest() {
        return new RegistrationResult(Kind.BAD_REQUEST);
    }

    public static RegistrationResult serverError() {
        return new RegistrationResult(Kind.SERVER_ERROR);
    }

    public static RegistrationResult userAlreadyExists() {
        return new RegistrationResult(Kind.USER_ALREADY_EXISTS);
    }

    public static RegistrationResult unconfirmedEmail() {
        return new RegistrationResult(Kind.UNCONFIRMED_EMAIL);
    }

    public static RegistrationResult noConnection() {
        return new RegistrationResult(Kind.NO_CONNECTION);
    }

    public static RegistrationResult unknownError() {
        return new RegistrationResult(Kind.UNKNOWN_ERROR);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistrationResult && ((RegistrationResult) o).kind == kind;
    }

    @Override
    public int hashCode() {
        // Hashes the kind alone, consistent with equals.
        return kind.hashCode();
    }

    @Override
    public String toString() {
        // Returns the kind's constant name, for example USER_ALREADY_EXISTS.
        return kind.name();
    }
}

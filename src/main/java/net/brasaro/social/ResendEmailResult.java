package net.brasaro.social;

/**
 * Whether the account service sent the confirmation email again.
 */
public final class ResendEmailResult {
    public enum Status {
        Success,
        Failure
    }

    public final Status status;

    public ResendEmailResult(Status status) {
        this.status = status;
    }
}

package net.brasaro.android.activity.social;

/**
 * Whether a sign-in provider's button is offered.
 */
public interface SocialLoginAvailability {
    boolean isAvailable();
}

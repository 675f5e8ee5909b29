package net.brasaro.social;

/**
 * Whether social sign-in is offered in the app's current market and build.
 */
public enum SocialState {
    ENABLED,
    DISABLED
}

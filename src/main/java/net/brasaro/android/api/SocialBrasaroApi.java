package net.brasaro.android.api;

/**
 * The account side of the recent searches: whether a user is signed in, so that the history
 * kept with the account is used alongside the one on the device.
 */
public interface SocialBrasaroApi {
    boolean isSignedIn();
}

package net.brasaro.social.googlePlus;

import unnamed.SocialProvider;

/**
 * The GooglePlusSdk interface provides a consistent simple interface for Google+ regardless of
 * the underlying SDK that is in use.
 */
@SuppressWarnings("UnusedDeclaration")
public interface GooglePlusSdk {

    /**
     * Provider used for login. The fallback implementation reports supportsLogin as false.
     */
    SocialProvider getProvider();

    boolean isInstalled();

}

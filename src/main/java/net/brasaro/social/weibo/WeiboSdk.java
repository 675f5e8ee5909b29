package net.brasaro.social.weibo;

import unnamed.SocialProvider;

/**
 * The WeiboSdk interface provides a consistent simple interface for Weibo regardless of
 * the underlying SDK that is in use.
 */
@SuppressWarnings("UnusedDeclaration")
public interface WeiboSdk {

    /**
     * Provider used for login. The fallback implementation reports supportsLogin as false.
     */
    SocialProvider getProvider();

    boolean isInstalled();

}

package net.brasaro.social.weibo;

import unnamed.SocialProvider;

/**
 * Sets up the Weibo SDK wrapper at start and hands out its sign-in provider.
 */
public final class WeiboService {

    private static final WeiboService INSTANCE = new WeiboService();

    private WeiboService() {
    }

    public static void initialize(String appKey) {
        WeiboSdks.initSdk(appKey);
    }

    public static WeiboService getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's provider; initialize must have run.
     */
    public SocialProvider getProvider() {
        return WeiboSdks.getSdk().getProvider();
    }
}

package net.brasaro.android.activity.social;

import net.brasaro.social.weibo.WeiboSdks;

/**
 * Weibo login is offered only when the Weibo SDK reports that it is installed.
 */
public final class WeiboAvailability implements SocialLoginAvailability {

    @Override
    public final boolean isAvailable() {
        return WeiboSdks.getSdk().isInstalled();
    }
}

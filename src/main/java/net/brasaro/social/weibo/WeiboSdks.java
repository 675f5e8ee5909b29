/*
 * Holds one static WeiboSdk, set by initSdk; getSdk returns null before that.
 */
package net.brasaro.social.weibo;

import com.solvito.util.LogTags;

public class WeiboSdks {

    private static WeiboSdk sdk;

    private static final String TAG = LogTags.forClass("brasaro", WeiboSdks.class);

    public static void initSdk(final String appKey) {
        try {
            // Any exception from loading, instantiating or casting the factory, or from
            // newInstance, leaves a NoWeiboSdk in place instead.
            WeiboSdkFactory factory = (WeiboSdkFactory) Class.forName("net.brasaro.social.weibo.SimpleWeiboSdkFactory").newInstance();
            sdk = factory.newInstance(appKey);
        } catch (Exception e) {
            // fall back to a provider without Weibo support
            sdk = new NoWeiboSdk();
        }
    }

    public static WeiboSdk getSdk() {
        return sdk;
    }

}

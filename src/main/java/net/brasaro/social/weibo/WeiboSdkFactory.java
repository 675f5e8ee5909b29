package net.brasaro.social.weibo;

/**
 * Factory for creating Weibo SDK implementations
 */
public interface WeiboSdkFactory {

    /**
     * Builds a Weibo SDK that uses the given app key.
     */
    WeiboSdk newInstance(String appKey);

}

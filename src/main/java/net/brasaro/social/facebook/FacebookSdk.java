package net.brasaro.social.facebook;

import android.content.Context;

import unnamed.SocialProvider;

/**
 * The FacebookSdk interface provides a consistent simple interface for Facebook regardless of
 * the underlying SDK that is in use.
 */
@SuppressWarnings("UnusedDeclaration")
public interface FacebookSdk extends FacebookInstallNotifier {

    /**
     * Notifies Facebook that the app has been activated, using the configured App ID.
     *
     * @param context The context of the current Activity
     */
    void notifyInstall(Context context);

    /**
     * Determine whether a real Facebook implementation is in use or not.
     *
     * @return <code>true</code> if a Facebook implementation is available else <code>false</code>
     */
    boolean isInstalled();

    /**
     * App id used for app events and the analytics logger. None of the implementations here return
     * null.
     */
    String facebookAppKey();

    /**
     * Provider used for login. The fallback implementation reports supportsLogin as false.
     */
    SocialProvider getProvider();
}

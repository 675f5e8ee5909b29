/*
 * Reports Facebook login as available exactly when the Facebook SDK wrapper says its SDK is
 * installed.
 */
package net.brasaro.android.activity.social;

import net.brasaro.social.facebook.FacebookSdks;

public final class FacebookAvailability implements SocialLoginAvailability {

    @Override
    public final boolean isAvailable() {
        return FacebookSdks.getSdk().isInstalled();
    }
}

/*
 * Reports Google login as available only when three checks all pass: Google Play services answers
 * 0 (success) for this context, the Google Plus SDK wrapper reports itself installed, and the
 * remote ad config's isCountryBlocked check for "Google" returns true.
 */
package net.brasaro.android.activity.social;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import net.brasaro.android.ads.AdRemoteConfig;
import net.brasaro.social.googlePlus.GooglePlusSdks;

public final class GoogleAvailability implements SocialLoginAvailability {

    private final AdRemoteConfig adSettings;
    private final Context context;

    public GoogleAvailability(AdRemoteConfig adSettings, Context context) {
        this.adSettings = adSettings;
        this.context = context;
    }

    @Override
    public final boolean isAvailable() {
        // The checks short-circuit left to right, so the SDK and the remote config are not
        // consulted when Play services does not return 0.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0
                && GooglePlusSdks.getSdk().isInstalled()
                && adSettings.isCountryBlocked("Google");
    }
}

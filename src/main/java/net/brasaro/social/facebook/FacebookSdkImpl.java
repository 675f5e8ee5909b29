/*
 * Chooses the Facebook app ID for a market and exposes it, with a FacebookProvider built on it,
 * through FacebookSdk. The ID is picked once in the constructor from a country-code table,
 * preferring the country code, then the fallback code, then a global ID.
 */
package net.brasaro.social.facebook;

import android.content.Context;

import com.facebook.AppEventsLogger;
import com.solvito.util.LogTags;

import java.util.HashMap;
import java.util.Map;

import unnamed.SocialProvider;

class FacebookSdkImpl implements FacebookSdk {

    private static final String TAG = LogTags.forClass("brasaro", FacebookSdkImpl.class);

    private final String facebookAppId;
    private final FacebookProvider facebookProvider;

    FacebookSdkImpl(final String countryCode, final String fallbackCountryCode) {
        // Trace: the innermost call with null just returns the country's entry. For "HK" that is
        // "FACEBOOK_APP_ID_TW"; for an unknown country with fallback "PL" it is
        // "FACEBOOK_APP_ID_PL"; if neither code matches, the global ID is used, so the result is
        // never null.
        Map<String, String> countryCodeToAppId = getCountryCodeToAppId();
        // Replace global facebook app id with the facebook app id of the current market
        facebookAppId = ifNullUseBackup(ifNullUseBackup(ifNullUseBackup(null,
                countryCodeToAppId.get(countryCode)),
                countryCodeToAppId.get(fallbackCountryCode)), "FACEBOOK_APP_ID_GLOBAL");

        facebookProvider = new FacebookProvider(facebookAppId);
    }

    @Override
    public boolean isInstalled() {
        return true;
    }


    @Override
    public String facebookAppKey() {
        return facebookAppId;
    }

    @Override
    public void notifyInstall(Context context) {
        // Reports app activation under the ID chosen in the constructor.
        AppEventsLogger.activateApp(context, facebookAppId);
    }

    @Override
    public SocialProvider getProvider() {
        return facebookProvider;
    }


    private Map<String, String> getCountryCodeToAppId() {

        Map<String, String> map = new HashMap<>();

        // Keys are upper-case and matched exactly, so "tr" finds no entry.
        map.put("TR", "FACEBOOK_APP_ID_TR");
        map.put("DK", "FACEBOOK_APP_ID_DK");
        map.put("NO", "FACEBOOK_APP_ID_NO");
        map.put("FI", "FACEBOOK_APP_ID_FI");
        map.put("PL", "FACEBOOK_APP_ID_PL");
        map.put("GR", "FACEBOOK_APP_ID_GR");
        map.put("TW", "FACEBOOK_APP_ID_TW");
        map.put("HK", "FACEBOOK_APP_ID_TW");
        map.put("MO", "FACEBOOK_APP_ID_TW");
        map.put("ZH", "FACEBOOK_APP_ID_TW");
        map.put("CZ", "FACEBOOK_APP_ID_CZ");
        map.put("HU", "FACEBOOK_APP_ID_HU");
        map.put("RO", "FACEBOOK_APP_ID_RO");

        return map;
    }

    private String ifNullUseBackup(final String preferredValue, final String backupValue) {
        return preferredValue != null ? preferredValue : backupValue;
    }
}

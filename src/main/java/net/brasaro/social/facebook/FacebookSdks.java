package net.brasaro.social.facebook;

import android.content.Context;

import com.solvito.util.LogTags;

/**
 * Static access to the Facebook SDK and Facebook Analytics wrappers.
 *
 * The implementations are created by factories looked up by class name. If the SDK factory
 * cannot be resolved a {@link NoFacebookSdk} is used; if the analytics factory cannot be
 * resolved the analytics instance stays <code>null</code>.
 */
@SuppressWarnings({"ConstantConditions"})
public class FacebookSdks {

    // Null until initSdk runs. After that it is never null, because any failure installs
    // NoFacebookSdk.
    private static FacebookSdk sdk;
    // Stays null if initAnalytics was never called or failed, so callers must check for null.
    private static FacebookAnalytics analytics;

    private static final String TAG = LogTags.forClass("brasaro", FacebookSdks.class);

    // Any failure to load, cast or construct the factory or the SDK falls back to NoFacebookSdk.
    public static void initSdk(final String countryCode, final String fallbackCountryCode) {
        try {
            FacebookSdkFactory factory = (FacebookSdkFactory) Class.forName("net.brasaro.social.facebook.SimpleFacebookSdkFactory").newInstance();
            sdk = factory.newInstance(countryCode, fallbackCountryCode);
        } catch (Exception e) {
            sdk = new NoFacebookSdk();
        }
    }

    // Call this after initSdk. The analytics constructor reads getSdk().facebookAppKey(); with a
    // null sdk that throws, and analytics stays null.
    public static void initAnalytics(final Context context) {
        try {
            FacebookAnalyticsFactory factory = (FacebookAnalyticsFactory) Class.forName("net.brasaro.social.facebook.SimpleFacebookAnalyticsFactory").newInstance();
            analytics = factory.newInstance(context);
        } catch (Exception e) {
            // analytics stays unset when the factory cannot be resolved
        }
    }

    public static FacebookSdk getSdk() {
        return sdk;
    }

    public static FacebookAnalytics getAnalytics() {
        return analytics;
    }

}

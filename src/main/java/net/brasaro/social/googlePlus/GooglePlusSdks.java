package net.brasaro.social.googlePlus;

/**
 * Static access to the Google+ SDK wrapper. The build carries no Google sign-in SDK, so the wrapper
 * is always {@link NoGoogleSdk}.
 */
public final class GooglePlusSdks {

    /**
     * Null until initSdk runs.
     */
    private static GooglePlusSdk sdk;

    private GooglePlusSdks() {
    }

    public static void initSdk() {
        sdk = new NoGoogleSdk();
    }

    public static GooglePlusSdk getSdk() {
        return sdk;
    }
}

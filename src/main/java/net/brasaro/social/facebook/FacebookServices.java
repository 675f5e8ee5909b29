package net.brasaro.social.facebook;

/**
 * Static access to the parts of the Facebook SDK wrapper that screens use.
 */
public final class FacebookServices {

    private FacebookServices() {
    }

    /**
     * The SDK in use, which reports installs; null until {@link FacebookSdks#initSdk} has run.
     */
    public static FacebookInstallNotifier getInstallNotifier() {
        return FacebookSdks.getSdk();
    }
}

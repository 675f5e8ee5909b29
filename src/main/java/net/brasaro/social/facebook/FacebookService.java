package net.brasaro.social.facebook;

import unnamed.SocialProvider;

/**
 * Sets up the Facebook SDK wrapper at start and hands out its sign-in provider.
 */
public final class FacebookService {

    private static final FacebookService INSTANCE = new FacebookService();

    private FacebookService() {
    }

    /**
     * Picks the market's Facebook app id by countryCode, then by fallbackCountryCode.
     */
    public static void initialize(String countryCode, String fallbackCountryCode) {
        FacebookSdks.initSdk(countryCode, fallbackCountryCode);
    }

    public static FacebookService getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's provider; initialize must have run.
     */
    public SocialProvider getProvider() {
        return FacebookSdks.getSdk().getProvider();
    }
}

package net.brasaro.social.googlePlus;

import android.content.Context;

import unnamed.SocialProvider;

/**
 * Sets up the Google+ SDK wrapper at start and hands out its sign-in provider.
 */
public final class GooglePlusService {

    private static final GooglePlusService INSTANCE = new GooglePlusService();

    private GooglePlusService() {
    }

    public static void initialize(Context context) {
        GooglePlusSdks.initSdk();
    }

    public static GooglePlusService getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's provider; initialize must have run.
     */
    public SocialProvider getProvider() {
        return GooglePlusSdks.getSdk().getProvider();
    }
}

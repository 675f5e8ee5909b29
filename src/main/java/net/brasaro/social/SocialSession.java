package net.brasaro.social;

import net.brasaro.android.api.ConnectivityChecker;
import net.brasaro.android.api.SocialBrasaroApi;

import unnamed.SocialSessionHolder;

/**
 * The signed-in user's session, read from the stored session.
 */
public final class SocialSession implements SocialBrasaroApi, ConnectivityChecker {

    private final SocialSessionHolder holder;

    public SocialSession(SocialSessionHolder holder) {
        this.holder = holder;
    }

    /**
     * True while a user is signed in.
     */
    public boolean isAvailable() {
        return holder.getToken() != null;
    }

    @Override
    public boolean isSignedIn() {
        return isAvailable();
    }

    /** The account's history is synced only while a user is signed in. */
    @Override
    public boolean isConnected() {
        return isAvailable();
    }

    /**
     * The signed-in user's token, or null.
     */
    public String getUserToken() {
        return holder.getToken();
    }

    /**
     * The email the user signed in with, or null.
     */
    public String getEmail() {
        return holder.getEmail();
    }

    /**
     * The provider the user signed in with, or null.
     */
    public String getProvider() {
        return holder.getProvider();
    }
}

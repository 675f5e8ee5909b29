package net.brasaro.social;

import unnamed.SocialSessionHolder;

/**
 * The signed-in user's session, read from the stored session.
 */
public final class SocialSession {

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

    /**
     * The signed-in user's token, or null.
     */
    public String getUserToken() {
        return holder.getToken();
    }

    /**
     * The provider the user signed in with, or null.
     */
    public String getProvider() {
        return holder.getProvider();
    }
}

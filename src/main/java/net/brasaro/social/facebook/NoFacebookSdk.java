/*
 * Gives FacebookSdks a FacebookSdk to hold when the default factory cannot be loaded. Every method
 * is a no-op or a fixed answer: isInstalled is false, and the provider it returns reports no login
 * support and ignores its calls.
 */
package net.brasaro.social.facebook;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;

class NoFacebookSdk implements FacebookSdk {

    @Override
    public void notifyInstall(final Context context) {
        // ignore
    }

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public String facebookAppKey() {
        return " ";
    }

    @Override
    public SocialProvider getProvider() {
        // A new anonymous provider is created on each call, so two calls return distinct objects;
        // it keeps no state.
        return new SocialProvider() {

            @Override
            public final void login(final SocialLoginListener listener, final SocialActionListener actionListener) {
                // no-op
            }

            @Override
            public final void logout() {
                // no-op
            }

            @Override
            public final String getName() {
                return "Facebook";
            }

            @Override
            public final boolean supportsLogin() {
                return false;
            }

            @Override
            public final void attach(final ResultsContext resultsContext) {
            }

            @Override
            public final void detach(final ResultsContext resultsContext) {
            }

            @Override
            public final void onActivityResult(final ResultsContext resultsContext, final int requestCode, final int resultCode, final Intent data) {
            }

            @Override
            public final Map<String, String> prepareParams(final Map<String, String> params) {
                // Params are handed back unchanged, the same as the Facebook provider does.
                return params;
            }

        };
    }
}

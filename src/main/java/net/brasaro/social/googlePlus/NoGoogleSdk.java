/*
 * Implements GooglePlusSdk with no Google+ behavior: isInstalled is false, and the provider it
 * returns answers "Google" for its name, reports no login support, returns params unchanged and
 * ignores every other call.
 */
package net.brasaro.social.googlePlus;

import android.content.Intent;

import java.util.Map;

import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;

class NoGoogleSdk implements GooglePlusSdk {

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public SocialProvider getProvider() {
        // Each call builds a fresh stateless provider, so identity comparisons between results of
        // two calls fail.
        return new SocialProvider() {

            @Override
            public final void attach(final ResultsContext resultsContext) {
                // no-op
            }

            @Override
            public final void detach(final ResultsContext resultsContext) {
                // no-op
            }

            @Override
            public final void onActivityResult(final ResultsContext resultsContext, final int requestCode, final int resultCode, final Intent data) {
                // no-op
            }

            // Neither listener is ever called, so a caller waiting for a login result gets none;
            // supportsLogin returning false is the signal to skip login.
            @Override
            public final void login(final SocialLoginListener loginListener, final SocialActionListener actionListener) {
            }

            @Override
            public final void logout() {
                // no-op
            }

            @Override
            public final Map<String, String> prepareParams(final Map<String, String> params) {
                return params;
            }

            @Override
            public final String getName() {
                return "Google";
            }

            @Override
            public final boolean supportsLogin() {
                return false;
            }
        };
    }
}

/*
 * Implements WeiboSdk with no Weibo behavior; WeiboSdks falls back to it when the default factory
 * cannot be loaded. isInstalled is false, and its provider names itself "Weibo", reports no login
 * support, returns params as given and ignores all other calls.
 */
package net.brasaro.social.weibo;

import android.content.Intent;

import java.util.Map;

import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;

class NoWeiboSdk implements WeiboSdk {

    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public SocialProvider getProvider() {
        // A fresh stateless provider on every call; nothing links two of them.
        return new SocialProvider() {

            // Neither listener is ever invoked, so a login started here never completes;
            // supportsLogin returning false signals that.
            @Override
            public final void login(final SocialLoginListener loginListener, final SocialActionListener actionListener) {
                // no-op
            }

            @Override
            public final void logout() {
                // no-op
            }

            @Override
            public final String getName() {
                return "Weibo";
            }

            @Override
            public final boolean supportsLogin() {
                return false;
            }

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

            @Override
            public final Map<String, String> prepareParams(final Map<String, String> params) {
                return params;
            }

        };
    }
}

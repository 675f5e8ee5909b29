/*
 * Handles the two promo actions for recent searches, each recording an analytics event. The
 * register-or-log-in action then asks the navigator to open the login screen, and the
 * recent-search click is tracked under the Menu category.
 */
package net.brasaro.social;

import unnamed.PromoAction;
import unnamed.SocialLoginListener;

final class RecentSearchesPresenter implements PromoAction {
    private final SocialLoginListener navigator;
    private final AnalyticsTracker analytics;

    public RecentSearchesPresenter(SocialLoginListener navigator, AnalyticsTracker analytics) {
        this.navigator = navigator;
        this.analytics = analytics;
    }

    @Override
    public final void onRecentSearchClicked() {
        analytics.track("Menu", "RecentSearch", "");
    }

    @Override
    public final void onRegisterOrLogInClicked() {
        analytics.track("RecentSearches", "RegisterOrLogIn", "");
        navigator.openLogin();
    }
}

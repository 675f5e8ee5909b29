/*
 * Connects the manage-account view to the session registry, the account API and analytics.
 * loadAccount needs a signed-in session and shows its email. Logout takes two steps: a click that
 * asks for confirmation, then confirmLogout, which calls the API on the background executor and
 * then ends the registry's session and tells the view on the callbacks executor. Opening the
 * account page hands the view the URL and the session's user token.
 */
package net.brasaro.social;

import java.util.concurrent.Executor;

import unnamed.ManageAccountPresenter;
import unnamed.ManageAccountView;

/**
 * Drives the manage-account screen: shows the signed-in account, logs out (the account service
 * forgets the session, then the registry ends it) and opens the account's web page with the
 * session cookie.
 */
final class AccountPresenter implements ManageAccountPresenter {
    private final ManageAccountView view;
    private final SocialServiceRegistry registry;
    private final SocialApi api;
    private final ServiceEndpoints endpoints;
    private final AnalyticsTracker analytics;
    private final Executor background;
    private final Executor callbacks;

    AccountPresenter(ManageAccountView view, SocialServiceRegistry registry, SocialApi api, ServiceEndpoints endpoints,
                     AnalyticsTracker analytics, Executor background, Executor callbacks) {
        this.view = view;
        this.registry = registry;
        this.api = api;
        this.endpoints = endpoints;
        this.analytics = analytics;
        this.background = background;
        this.callbacks = callbacks;
    }

    @Override
    public void loadAccount() {
        // An unavailable session fails fast with IllegalStateException, so callers must open this
        // screen only while signed in.
        SocialSession session = registry.getSession();
        if (!session.isAvailable()) {
            throw new IllegalStateException("Nobody is signed in");
        }
        view.showLoggedInAs(session.getEmail());
    }

    @Override
    public void onLogoutClicked() {
        analytics.track("ManageAccount", "LogOut", "");
        view.showLogoutConfirmation();
    }

    @Override
    public void confirmLogout() {
        // The token is read on the calling thread, before the session ends, and captured for the
        // background call. A null token skips the API call but still ends the local session.
        final String token = registry.getSession().getUserToken();
        analytics.track("ManageAccount", "LogOut", "Confirmed");
        background.execute(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    api.logout(token);
                }
                // registry.logout and the view update run on the callbacks executor, only after
                // api.logout has returned.
                callbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        registry.logout(LogoutCause.USER_REQUEST);
                        view.onLogoutComplete();
                    }
                });
            }
        });
    }

    @Override
    public void onManageClicked() {
        analytics.track("ManageAccount", "Manage", "");
        view.openManageBrowser(endpoints.manageAccountUrl(), registry.getSession().getUserToken());
    }
}

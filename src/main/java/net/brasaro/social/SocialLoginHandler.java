/*
 * Handles a social sign-in button. handleClick asks the registry for the named provider, starts
 * its login and reacts to the provider's callbacks, then passes the provider's credentials to the
 * registry's login service for that provider. Every reaction resolves its listener again through
 * listener(), so events reach whichever action listener the registry holds at that moment. Show,
 * hide and activity results are forwarded to the provider when the registry has one.
 */
package net.brasaro.social;

import android.content.Intent;

import java.util.Map;

import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.ItineraryActionHandler;
import unnamed.ResultsContext;
import unnamed.SocialActionListener;
import unnamed.SocialLoginListener;
import unnamed.SocialProvider;

/**
 * Logs in with a social provider: the provider signs the user in and hands over its token, then
 * the account service logs in with it. The outcome goes to the action listener the registry holds
 * for the provider (the screen showing now), or else to the one this handler was made with: the
 * spinner while the account service answers, the success toast, or the dialog of the error.
 */
final class SocialLoginHandler implements ItineraryActionHandler {
    private final SocialServiceRegistry registry;
    private final SocialActionListener actionListener;
    private final String category;
    private final String eventName;
    private final String providerName;
    private final AnalyticsTracker analytics;

    SocialLoginHandler(SocialServiceRegistry registry, SocialActionListener actionListener, String category,
                       String eventName, String providerName, AnalyticsTracker analytics) {
        this.registry = registry;
        this.actionListener = actionListener;
        this.category = category;
        this.eventName = eventName;
        this.providerName = providerName;
        this.analytics = analytics;
    }

    @Override
    public void handleClick() {
        final SocialProvider provider = registry.getProvider(providerName);
        // An unknown provider, or one that does not support login, makes the click do nothing, not
        // even the analytics event.
        if (provider == null || !provider.supportsLogin()) {
            return;
        }
        analytics.track(category, eventName, "Click");
        // The listener handed to the provider is resolved once, at the click, unlike the ones the
        // callbacks below resolve at each event.
        provider.login(new SocialLoginListener() {
            @Override
            public void onLoginRequested() {
                // Re-entering handleClick starts a fresh provider login and tracks another Click.
                handleClick();
            }

            @Override
            public void onLoginSuccess(Map<String, String> credentials, String email) {
                // Without an email no login request is sent. Instead, the prepared credentials are
                // stored in the registry as the pending social login and the secondary action
                // runs.
                if (email == null) {
                    analytics.track(category, eventName, "NoEmail");
                    registry.setPendingSocialLogin(new AuthCredentials(providerName, provider.prepareParams(credentials)));
                    listener().onSecondaryAction();
                    return;
                }
                // The primary action (the spinner) starts before the login request, and
                // showOutcome dismisses it before anything else.
                listener().onPrimaryAction();
                registry.providerLoginService(providerName).login(new AuthCredentials(providerName, provider.prepareParams(credentials)),
                        new LoginCallback() {
                            @Override
                            public void onLoginResult(LoginOutcome outcome) {
                                showOutcome(outcome);
                            }

                            @Override
                            public void onResendEmailResult(ResendEmailResult result) {
                                if (result.status == ResendEmailResult.Status.Success) {
                                    listener().onResendEmailSuccess();
                                }
                            }
                        });
            }

            @Override
            public void onLoginCancelled() {
                analytics.track(category, eventName, "Cancelled");
            }

            @Override
            public void onLoginError(String title, String message) {
                analytics.track(category, eventName, "ProviderError");
                listener().onSignUp();
            }
        }, listener());
    }

    private void showOutcome(LoginOutcome outcome) {
        SocialActionListener listener = listener();
        listener.onPrimaryDismiss();
        if (LoginOutcome.success().equals(outcome)) {
            analytics.track(category, eventName, "Success");
            listener.onResult(providerName);
            return;
        }
        // The label is the error's enum name, for example "Conflict". A null error cannot reach
        // this line, because it equals success.
        analytics.track(category, eventName, String.valueOf(outcome.error));
        AuthenticationLoginError error = outcome.error;
        // Each error picks one listener action. InvalidEmail reuses the secondary action of the
        // no-email path, and any error not listed, such as Blocked or Unrecognised, ends in
        // onSignUp, as a provider error does.
        if (error == AuthenticationLoginError.InvalidEmail) {
            listener.onSecondaryAction();
        } else if (error == AuthenticationLoginError.EmailNotYetVerified) {
            listener.onDismiss();
        } else if (error == AuthenticationLoginError.Conflict) {
            listener.onOpenLink();
        } else if (error == AuthenticationLoginError.ServerError) {
            listener.onShare();
        } else if (error == AuthenticationLoginError.NoConnection) {
            listener.onSignIn();
        } else {
            listener.onSignUp();
        }
    }

    private SocialActionListener listener() {
        SocialActionListener current = registry.getActionListener(providerName);
        // The registry's listener for this provider wins, and the constructor's listener is the
        // fallback when none is registered.
        return current != null ? current : actionListener;
    }

    @Override
    public void onShow(ResultsContext context) {
        SocialProvider provider = registry.getProvider(providerName);
        if (provider != null) {
            // This forward, like the other two below it, does nothing when the registry has no
            // provider of this name.
            provider.attach(context);
        }
    }

    @Override
    public void onHide(ResultsContext context) {
        SocialProvider provider = registry.getProvider(providerName);
        if (provider != null) {
            provider.detach(context);
        }
    }

    @Override
    public void onActivityResult(ResultsContext context, int requestCode, int resultCode, Intent data) {
        SocialProvider provider = registry.getProvider(providerName);
        if (provider != null) {
            provider.onActivityResult(context, requestCode, resultCode, data);
        }
    }
}

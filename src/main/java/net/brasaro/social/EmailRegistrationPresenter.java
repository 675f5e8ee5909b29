/*
 * Collects an email for a social sign-in that lacked one, sends it to the account service for the
 * pending provider, and on acceptance logs in with the provider's credentials carrying that email.
 * The network call runs on the background executor and its result returns on the callbacks
 * executor. The loading indicator stays up through both the email call and the login, and is
 * hidden before any outcome is shown. Errors from either step go through show, which picks a
 * dialog by error.
 */
package net.brasaro.social;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.brasaro.social.errors.AuthenticationLoginError;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import unnamed.EmailRegisterPresenter;
import unnamed.EmailRegisterView;

/**
 * Finishes a social sign-in whose provider gave no email: the account service takes the typed
 * email for the provider (api/emailprovider), then logs in with the provider's credentials and that
 * email. Success shows the provider's toast and goes to the search form; each refusal its dialog.
 */
final class EmailRegistrationPresenter implements EmailRegisterPresenter {
    private final EmailRegisterView view;
    private final AuthCredentials social;
    private final SocialApi api;
    private final LoginService loginService;
    private final EmailValidator emailValidator;
    private final Executor background;
    private final Executor callbacks;
    /**
     * Holds the trimmed email from the field. It is empty rather than null, so validation and
     * resend always get a string.
     */
    private String email = "";

    /**
     * social is the provider's sign-in waiting for an email (its provider and credentials).
     */
    EmailRegistrationPresenter(EmailRegisterView view, AuthCredentials social, SocialApi api, LoginService loginService,
                               EmailValidator emailValidator, Executor background, Executor callbacks) {
        this.view = view;
        this.social = social;
        this.api = api;
        this.loginService = loginService;
        this.emailValidator = emailValidator;
        this.background = background;
        this.callbacks = callbacks;
    }

    @Override
    public void onEmailChanged(String email) {
        this.email = email == null ? "" : email.trim();
        // Submit is enabled for any non-empty text, and the format is checked only in submit. For
        // example, "abc" enables the button but gets InvalidEmail.
        view.setSubmitEnabled(this.email.length() > 0);
    }

    @Override
    public void submit() {
        // Without a pending social sign-in there is nothing to attach the email to, so the user is
        // sent back to choose a login.
        if (social == null) {
            view.openLoginChoice();
            return;
        }
        if (!emailValidator.isValid(email)) {
            view.showRegistrationError(AuthenticationLoginError.InvalidEmail);
            return;
        }
        // The email is captured here, so later edits to the field change neither the request nor
        // the login that follows.
        final String typed = email;
        view.showLoading();
        background.execute(new Runnable() {
            @Override
            public void run() {
                final AuthenticationLoginError error = emailError(api.postEmailProvider(typed, social.provider()));
                callbacks.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            logIn(typed);
                        } else {
                            view.hideLoading();
                            show(error, typed);
                        }
                    }
                });
            }
        });
    }

    private void logIn(final String typed) {
        // Copies the provider's entries and adds the typed value as Email, replacing any existing
        // one. The copy is needed because social's own map is unmodifiable.
        Map<String, String> values = new HashMap<String, String>(social.values());
        values.put("Email", typed);
        loginService.login(new AuthCredentials(social.provider(), values), new LoginCallback() {
            @Override
            public void onLoginResult(LoginOutcome outcome) {
                view.hideLoading();
                if (LoginOutcome.success().equals(outcome)) {
                    view.showSocialToast(social.provider());
                    view.openSearch();
                } else {
                    show(outcome.error, typed);
                }
            }

            @Override
            public void onResendEmailResult(ResendEmailResult result) {
                onResent(result);
            }
        });
    }

    private void show(AuthenticationLoginError error, String typed) {
        // A 422 from the email call arrives as RegisteredValidEmail and shows the confirmation
        // screen for the typed email. InvalidEmail, Blocked, ServerError and any other error fall
        // to the generic registration error.
        if (error == AuthenticationLoginError.Conflict) {
            view.showConflictDialog();
        } else if (error == AuthenticationLoginError.EmailNotYetVerified) {
            view.showUnconfirmedEmailDialog();
        } else if (error == AuthenticationLoginError.RegisteredValidEmail) {
            view.showEmailConfirmation(typed);
        } else {
            view.showRegistrationError(error);
        }
    }

    @Override
    public void resendEmail() {
        // Uses the field's current email, not the one captured at submit, and falls back to the
        // own provider when no social sign-in is pending.
        loginService.requestConfirmation(new AuthCredentials(social == null ? AccountHost.getOwnProvider() : social.provider(),
                Collections.singletonMap("Email", email)), new ResendEmailCallback() {
            @Override
            public void onResendEmailResult(ResendEmailResult result) {
                onResent(result);
            }
        });
    }

    private void onResent(ResendEmailResult result) {
        // A failed resend shows nothing.
        if (result.status == ResendEmailResult.Status.Success) {
            view.showResendEmailSuccess();
        }
    }

    /**
     * Null when the service took the email: 2xx. No response is no connection.
     */
    private static AuthenticationLoginError emailError(HttpResponse response) {
        if (response == null) {
            return AuthenticationLoginError.NoConnection;
        }
        // The body is drained before the status is read, since only the status is used. For
        // example, 409 gives Conflict and 422 gives RegisteredValidEmail.
        EntityUtils.consumeQuietly(response.getEntity());
        int status = response.getStatusLine().getStatusCode();
        if (status >= 200 && status < 300) {
            return null;
        }
        switch (status) {
            case 400:
                return AuthenticationLoginError.InvalidEmail;
            case 403:
                return AuthenticationLoginError.EmailNotYetVerified;
            case 409:
                return AuthenticationLoginError.Conflict;
            case 422:
                return AuthenticationLoginError.RegisteredValidEmail;
            case 429:
                return AuthenticationLoginError.Blocked;
            default:
                return status >= 500 ? AuthenticationLoginError.ServerError : AuthenticationLoginError.Unrecognised;
        }
    }
}

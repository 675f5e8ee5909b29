/*
 * Presents the login screen and serves as the login service's callback. It tracks the entered
 * email and whether a password is present, enabling the login button only when both are non-empty.
 * Submitting validates the email and hands the credentials to the login service. onLoginResult
 * hides the loading indicator and either reports success or shows the error. Most actions also
 * record an analytics event under the LoginHome category, and the legal links choose their URL by
 * the market's country code.
 */
package net.brasaro.social;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.LoginInteractions;
import unnamed.LoginView;

final class LoginPresenter
    implements LoginInteractions,LoginCallback,LoginFormListener {

    /**
     * Maps login errors to analytics labels; an error not listed is still shown to the user but
     * not tracked. Filled in the static block at the end of the class.
     */
    private static Map<AuthenticationLoginError, String> loginErrorMessages =
                                                         new HashMap<AuthenticationLoginError, String>();

    private final LoginView view;
    private final AnalyticsTracker analytics;
    private final LoginService loginService;
    private final EmailValidator emailValidator;
    private final ServiceEndpoints endpoints;
    private final MarketSettings marketSettings;

    private String email = "";
    private boolean hasPassword = false;
    /**
     * Mirrors what was last sent to view.setLoginEnabled, so the view is told only when the state
     * changes.
     */
    private boolean buttonEnabled = false;

    public LoginPresenter(LoginView view, LoginService loginService, EmailValidator emailValidator,
            AnalyticsTracker analytics, ServiceEndpoints endpoints, MarketSettings marketSettings) {

        this.view = view;
        this.analytics = analytics;
        this.loginService = loginService;
        this.emailValidator = emailValidator;
        this.endpoints = endpoints;
        this.marketSettings = marketSettings;
    }

    @Override
    public final void setEmail(String email) {
        // Null is stored as empty so the length check in isReadyToSubmit cannot fail.
        this.email = (email == null) ? "" : email;
        updateSubmitState();
    }

    @Override
    public final void setPassword(String password) {
        // Only the presence of a password is kept; its text arrives again as the argument to
        // submit.
        this.hasPassword = (password != null) && (password.length() > 0);
        updateSubmitState();
    }

    @Override
    public final void submit(String password) {
        // Does nothing while the button is disabled; the email format is checked only here, not
        // while typing.
        if (buttonEnabled) {
            if (emailValidator.isValid(email)) {
                AuthCredentials credentials = new AuthCredentials(email,password);
                view.showLoading();
                // The presenter passes itself as the callback, so the outcome arrives in
                // onLoginResult.
                loginService.login(credentials, this);
            } else {
                view.showError(AuthenticationLoginError.InvalidEmail);
                analytics.track("LoginHome","LogIn","WrongDetails");
            }
        }
    }

    @Override
    public final void onEmailCleared() {
        view.clearEmail();
    }

    @Override
    public final void onCancel() {
        view.closeScreen();
    }

    @Override
    public final void onRegisterClicked() {
        analytics.track("LoginHome","Register","");
        view.openRegistration();
    }

    @Override
    public final void startSocialLogin() {
        loginService.startSocialLogin(this);
    }

    @Override
    public final void onForgotPasswordClicked() {
        analytics.track("LoginHome","ForgotPassword","");
        view.openUrl(endpoints.forgotPasswordUrl());
    }

    @Override
    public final void onTermsOfUseClicked() {
        analytics.track("LoginHome","TermsOfUse","");
        // A normalized country code of CN picks the alternate domain; any other value, including
        // null, picks the default.
        view.openUrl("CN".equals(marketSettings.getNormalizedCountryCode()) ? "http://www.tianxun.cn/termsofservice.aspx" : "http://www.brasaro.net/termsofservice.aspx");
    }

    @Override
    public final void onPrivacyClicked() {
        analytics.track("LoginHome","Privacy","");
        view.openUrl("CN".equals(marketSettings.getNormalizedCountryCode()) ? "http://www.tianxun.cn/privacypolicy.aspx" : "http://www.brasaro.net/privacypolicy.aspx");
    }

    @Override
    public final void onLoginResult(LoginOutcome outcome) {
        view.hideLoading();
        // Success is detected by equality with LoginOutcome.success(); every other outcome is
        // handled as a failure and its error shown.
        if (LoginOutcome.success().equals(outcome)) {
            analytics.track("LoginHome","LogIn","Success");
            view.showLoggedIn();
            view.close();
        } else {
            view.showError(outcome.error);
            if(loginErrorMessages.containsKey(outcome.error)) {
                analytics.track("LoginHome","LogIn",loginErrorMessages.get(outcome.error));
            }
        }
    }

    @Override
    public final void onEmailFieldTapped() {
        analytics.track("LoginHome","DataEntryBox","EmailBox");
    }

    @Override
    public final void onPasswordFieldTapped() {
        analytics.track("LoginHome","DataEntryBox","PasswordBox");
    }

    @Override
    public final void onEmailFieldCleared() {
        analytics.track("LoginHome","DataEntryBox","EmailBoxClear");
    }

    @Override
    public final void onPasswordFieldCleared() {
        analytics.track("LoginHome","DataEntryBox","PasswordBoxClear");
    }

    private boolean isReadyToSubmit() {
        return email.length() > 0 && hasPassword;
    }

    /**
     * For example, typing an email and then a password turns the button on once, and clearing the
     * password turns it off once; further keystrokes that keep the same readiness cause no view
     * call.
     */
    private void updateSubmitState() {
        if (!buttonEnabled && isReadyToSubmit()) {
            buttonEnabled = true;
            view.setLoginEnabled(true);
        } else if (buttonEnabled && !isReadyToSubmit()) {
            buttonEnabled = false;
            view.setLoginEnabled(false);
        }
    }

    @Override
    public final void onResendEmailResult(ResendEmailResult result) {
        // Results other than Success are ignored.
        if (result.status == ResendEmailResult.Status.Success) {
            view.showEmailResent();
        }
    }

    static {
        // InvalidEmail and InvalidCredentials share the WrongDetails label.
        loginErrorMessages.put(AuthenticationLoginError.Blocked, "TooMany");
        loginErrorMessages.put(AuthenticationLoginError.ServerError, "ServerError");
        loginErrorMessages.put(AuthenticationLoginError.InvalidEmail, "WrongDetails");
        loginErrorMessages.put(AuthenticationLoginError.Unrecognised, "UnrecognisedError");
        loginErrorMessages.put(AuthenticationLoginError.InvalidCredentials, "WrongDetails");
        loginErrorMessages.put(AuthenticationLoginError.EmailNotYetVerified, "NotConfirm");
    }
}

/*
 * Presents the registration screen and serves as the registration service's callback. It tracks
 * whether email, password and confirmation were entered, enabling submit only when all three are
 * non-empty. Submit validates in a fixed order: email format, a password of at least 8 characters,
 * a match with the confirmation, and a password not starting with the email's local part. The
 * first failure shows an error and records an analytics event. In onRegistrationResult, a result
 * with a mapped error is shown as that error and any other result shows the confirmation, while
 * separate handlers cover leaving, resending confirmation and per-field analytics.
 */
package net.brasaro.social;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.social.errors.AuthenticationRegistrationError;

import unnamed.RegistrationInteractions;
import unnamed.RegistrationView;

final class RegistrationPresenter
    implements RegistrationInteractions,RegistrationCallback,LoginFormListener {

    /**
     * Analytics labels per result; noConnection has an error below but no label, so it is shown
     * without being tracked.
     */
    private static final Map<RegistrationResult,String> resultMessages =
                                                        new HashMap<RegistrationResult, String>();
    /**
     * Results in this map are failures; any result absent from it is handled as success. Lookups
     * match only if the service's results equal, by equals and hashCode, the ones built here.
     */
    private static final Map<RegistrationResult,AuthenticationRegistrationError> resultErrors =
                                                                                 new HashMap<RegistrationResult,AuthenticationRegistrationError>();

    static {
        resultMessages.put(RegistrationResult.unknownError(), "UnknownError");
        resultMessages.put(RegistrationResult.badRequest(), "BadRequest");
        resultMessages.put(RegistrationResult.serverError(), "ServerError");
        resultMessages.put(RegistrationResult.userAlreadyExists(), "ExistingUser");
        resultMessages.put(RegistrationResult.unconfirmedEmail(), "NotConfirm");
    }

    static {
        resultErrors.put(RegistrationResult.badRequest(), AuthenticationRegistrationError.BadRequestPleaseTryAgain);
        resultErrors.put(RegistrationResult.unknownError(), AuthenticationRegistrationError.Unrecognised);
        resultErrors.put(RegistrationResult.serverError(), AuthenticationRegistrationError.ServerError);
        resultErrors.put(RegistrationResult.userAlreadyExists(), AuthenticationRegistrationError.UserAlreadyExists);
        resultErrors.put(RegistrationResult.unconfirmedEmail(), AuthenticationRegistrationError.UnconfirmedEmail);
        resultErrors.put(RegistrationResult.noConnection(), AuthenticationRegistrationError.NoConnection);
    }

    private String email = "";
    private boolean passwordEntered = false;
    /**
     * Mirrors what was last sent to view.setSubmitEnabled, so the view is told only on change.
     */
    private boolean buttonEnabled = false;
    private boolean confirmEntered = false;

    private final RegistrationView view;
    private final RegistrationService registrationService;
    private final AnalyticsTracker analytics;
    private final LoginService loginService;
    private final EmailValidator emailValidator;
    private final MarketSettings marketSettings;

    public RegistrationPresenter(RegistrationService registrationService, RegistrationView view,
                                 AnalyticsTracker analytics, EmailValidator emailValidator,
                                 MarketSettings marketSettings, LoginService loginService) {

        this.view = view;
        this.registrationService = registrationService;
        this.analytics = analytics;
        this.loginService = loginService;
        this.emailValidator = emailValidator;
        this.marketSettings = marketSettings;
    }

    @Override
    public final void setEmail(String email) {
        this.email = (email == null) ? "" : email;
        updateSubmitEnabled();
    }

    @Override
    public final void setPassword(String password) {
        this.passwordEntered = (password != null) && (password.length() > 0);
        updateSubmitEnabled();
    }

    @Override
    public final void setConfirmPassword(String confirmPassword) {
        this.confirmEntered = (confirmPassword != null) && (confirmPassword.length() > 0);
        updateSubmitEnabled();
    }

    @Override
    public final void submit(String password,String confirm) {
        if (!emailValidator.isValid(email)) {
            view.showError(AuthenticationRegistrationError.InvalidEmail);
            analytics.track("Register","Submit","InvalidEmail");
        } else if (password == null || password.length() < 8) {
            view.showError(AuthenticationRegistrationError.PasswordTooShort);
            analytics.track("Register","Submit","PWTooShort");
        } else if (!password.equals(confirm)) {
            view.showError(AuthenticationRegistrationError.PasswordMismatch);
            analytics.track("Register","Submit","PWMismatch");
        } else {
            String part;
            if(email.length() > 0) {
                // part is the text before the first @. For example, with an email whose local part
                // is abc, the password abc12345 is rejected as InvalidPassword while 12345abc
                // passes.
                part = email.substring(0,email.indexOf("@"));
            } else {
                part = "";
            }
            if (password.startsWith(part)) {
                view.showError(AuthenticationRegistrationError.InvalidPassword);
                analytics.track("Register","Submit","InvalidPW");
            } else {
                // The presenter is the callback; the loading indicator is shown after the register
                // call returns.
                registrationService.register(new AuthCredentials(email,password), this);
                view.showLoading();
            }
        }
    }

    @Override
    public final void onTermsOfUseClicked() {
        analytics.track("Register","TermsOfUse","");
        view.openUrl("CN".equals(marketSettings.getNormalizedCountryCode()) ? "http://www.tianxun.cn/termsofservice.aspx" : "http://www.brasaro.net/termsofservice.aspx");
    }

    @Override
    public final void onPrivacyClicked() {
        analytics.track("Register", "Privacy", "");
        view.openUrl("CN".equals(marketSettings.getNormalizedCountryCode()) ? "http://www.tianxun.cn/privacypolicy.aspx" : "http://www.brasaro.net/privacypolicy.aspx");
    }

    @Override
    public final void requestConfirmationCode() {
        // Sends only the stored email under an Email key with a fixed provider string, passing the
        // presenter itself as the callback.
        Map<String, String> values = new HashMap<String, String>();
        values.put("Email", email);
        loginService.requestConfirmation(new AuthCredentials("Skyscanner", values), this);
    }

    @Override
    public final void refreshSubmitState() {
        // Any entered field asks the user to confirm leaving; an untouched form closes at once.
        if (email.length() > 0 || passwordEntered || confirmEntered) {
            view.showLeaveConfirmation();
        } else {
            view.close();
        }
    }

    @Override
    public final void onLeave() {
        view.close();
        analytics.track("Register","Leave","NotComplete");
    }

    @Override
    public final void onEmailBoxTapped() { analytics.track("Register", "DataEntryBox", "EmailBox"); }

    @Override
    public final void onPasswordBoxTapped() { analytics.track("Register", "DataEntryBox", "PasswordBox"); }

    @Override
    public final void onConfirmBoxTapped() { analytics.track("Register", "DataEntryBox", "PasswordConfirmBox"); }

    @Override
    public final void onConfirmedLogin() {
        // Passes the email entered on this form on to the login screen.
        view.openLogin(email);
        analytics.track("Register", "ConfirmationBox", "Login");
    }

    @Override
    public final void onSearch() {
        view.openSearch();
        analytics.track("Register", "ConfirmationBox", "Search");
    }

    @Override
    public final void onEmailBoxCleared() { analytics.track("Register", "DataEntryBox", "EmailBoxClear"); }

    @Override
    public final void onPasswordBoxCleared() { analytics.track("Register", "DataEntryBox", "PasswordBoxClear"); }

    @Override
    public final void onConfirmBoxCleared() { analytics.track("Register", "DataEntryBox", "PasswordConfirmBoxClear"); }

    @Override
    public final void onRegistrationResult(RegistrationResult result) {
        view.hideLoading();

        if (resultMessages.containsKey(result)) {
            analytics.track("Register", "Submit", resultMessages.get(result));
        }

        if (resultErrors.containsKey(result)) {
            view.showError(resultErrors.get(result));
        } else {
            view.setRegisteredEmail(email);
            view.showConfirmation();
        }
    }

    /**
     * Same change-only pattern as the login screen: the view is called only when readiness flips.
     */
    private void updateSubmitEnabled() {
        if (!buttonEnabled && isFormValid()) {
            view.setSubmitEnabled(true);
            buttonEnabled = true;
        } else if (buttonEnabled && !isFormValid()) {
            view.setSubmitEnabled(false);
            buttonEnabled = false;
        }
    }

    private boolean isFormValid() {
        // Presence checks only; length, match and local-part rules are applied in submit.
        return email.length() > 0 && passwordEntered && confirmEntered;
    }

    @Override
    public final void onResendEmailResult(ResendEmailResult result) {
        if (result.status == ResendEmailResult.Status.Success) {
            view.showEmailResent();
        }
    }
}

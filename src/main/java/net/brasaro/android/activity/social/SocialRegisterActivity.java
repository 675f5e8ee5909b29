/*
 * Runs the email registration form as the RegisterView of a RegisterPresenter built by
 * SocialServiceRegistry. onCreate builds the presenter, the view holder and the dialog option
 * providers before super.onCreate, then adds the modal menu bar. setupViews wires each field's
 * text, focus and clear events, and the submit button, to the presenter. The presenter answers
 * through the RegisterView methods here: enabling submit, showing progress, success or error
 * dialogs, opening links, login or search, and finishing. The activity is registered with the
 * registry only between onResume and onPause, and a login opened from here that returns RESULT_OK
 * finishes this screen with the same result.
 */
package net.brasaro.android.activity.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.android.ui.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.ui.TextLinkHelper;
import net.brasaro.android.ui.dialog.FacebookLoginConflictDialogs;
import net.brasaro.android.ui.dialog.FacebookLoginServerErrorDialog;
import net.brasaro.android.ui.dialog.RecentDownloadNoInternetDialogs;
import net.brasaro.android.ui.dialog.RegisterEmailErrorDialogs;
import net.brasaro.android.ui.dialog.RegisterPasswordLengthDialogs;
import net.brasaro.android.ui.dialog.RegisterPasswordMatchDialogs;
import net.brasaro.android.ui.dialog.RegisterPasswordMismatchDialogs;
import net.brasaro.android.ui.dialog.RegisterProgressDialog;
import net.brasaro.android.ui.dialog.RegisterQuitDialogs;
import net.brasaro.android.ui.dialog.RegisterSuccessDialog;
import net.brasaro.android.ui.dialog.ServerErrorDialogs;
import net.brasaro.android.ui.dialog.SocialRegistrationBadRequestDialog;
import net.brasaro.android.ui.dialog.UnconfirmedEmailDialog;
import net.brasaro.android.utility.EmailStateRestorer;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.errors.AuthenticationRegistrationError;

import unnamed.ActivityViewHolder;
import unnamed.AnalyticsInitializer;
import unnamed.ErrorCode;
import unnamed.MenuRegistrar;
import unnamed.ModalExitTransition;
import unnamed.ModalMenuBar;
import unnamed.NavigationTracker;
import unnamed.RawLoginMethod;
import unnamed.RegisterPresenter;
import unnamed.RegisterView;
import unnamed.RegistrationEvent;

public class SocialRegisterActivity extends BrasaroFragmentActivity implements RegisterView {

    /**
     * Assigned first thing in onCreate and captured by every listener and dialog provider. They
     * keep the instance they were given, so reassigning the field later would not reach them.
     */
    RegisterPresenter presenter;

    /**
     * The instance initializer fills this table for each activity. showRegistrationError looks an
     * error up here and falls back to ServerErrorDialogs.TAG for any error without an entry.
     */
    private final Map<AuthenticationRegistrationError, Object> errorDialogs = new HashMap<>();
    {
        errorDialogs.put(AuthenticationRegistrationError.NoConnection, RecentDownloadNoInternetDialogs.TAG);
        errorDialogs.put(AuthenticationRegistrationError.PasswordMismatch, RegisterPasswordMismatchDialogs.TAG);
        errorDialogs.put(AuthenticationRegistrationError.InvalidEmail, RegisterEmailErrorDialogs.TAG);
        errorDialogs.put(AuthenticationRegistrationError.PasswordTooShort, RegisterPasswordLengthDialogs.TAG);
        errorDialogs.put(AuthenticationRegistrationError.UnconfirmedEmail, UnconfirmedEmailDialog.tag);
        errorDialogs.put(AuthenticationRegistrationError.InvalidPassword, RegisterPasswordMatchDialogs.TAG);
        // UserAlreadyExists shows the conflict dialog named for Facebook, and ServerError shows
        // the Facebook server-error tag; both are shared tags rather than register-specific ones.
        errorDialogs.put(AuthenticationRegistrationError.UserAlreadyExists, FacebookLoginConflictDialogs.TAG);
        errorDialogs.put(AuthenticationRegistrationError.BadRequestPleaseTryAgain, SocialRegistrationBadRequestDialog.tag);
        errorDialogs.put(AuthenticationRegistrationError.ServerError, FacebookLoginServerErrorDialog.tag);
    }

    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the view holder and providers, because the dialog factories and listeners
        // below capture it.
        presenter = SocialServiceRegistry.getInstance().createRegisterPresenter(this);

        ActivityViewHolder viewHolder = new ActivityViewHolder(this, R.layout.activity_register);
        // The five ids listed are the same views that setupViews looks up: the disclaimer, the
        // submit button and the three entry fields.
        viewHolder.addViewId(R.id.social_terms_of_use_and_privacy);
        viewHolder.addViewId(R.id.activity_register_btn_submit);
        viewHolder.addViewId(R.id.activity_entry_email);
        viewHolder.addViewId(R.id.activity_entry_password);
        viewHolder.addViewId(R.id.activity_entry_password_confirm);

        // Created for the email field's id. It is registered with the dispatcher below and also
        // handed to RegisterDialogOptionsProvider, so both share one instance.
        EmailStateRestorer emailStateRestorer = new EmailStateRestorer(R.id.activity_entry_email);

        // A local final copy, so the anonymous listener can capture it; it is the same object just
        // assigned to the field.
        final RegisterPresenter presenter = this.presenter;

        // For UnconfirmedEmailDialog, confirm asks the presenter to resend the confirmation email,
        // and cancel leaves things as they are.
        this.showDialog2(new UnconfirmedEmailDialogFactory(new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.resendConfirmationEmail();
            }

            @Override
            public void onCancel() {
                // do nothing
            }
        }));

        // Options for the other register dialogs come from RegisterDialogOptionsProvider, which
        // gets the same presenter, holder and restorer.
        this.showDialog2(new RegisterDialogOptionsProvider(presenter, viewHolder, emailStateRestorer));

        this.getLifecycleDispatcher().addEntryToHost(viewHolder);
        this.getLifecycleDispatcher().addEntry(emailStateRestorer);
        this.getLifecycleDispatcher().addEntry(new ModalExitTransition(this));

        // Entries above are in the dispatcher before super.onCreate runs; the menu bar below is
        // added only afterwards, using getSupportActionBar at that point.
        super.onCreate(savedInstanceState);

        MenuRegistrar menu = this.getLifecycleDispatcher();
        // The menu bar's cancel action runs presenter.cancel and logs a Cancel click for the
        // Register context.
        menu.addEntry(new ModalMenuBar(
                this,
                this.getSupportActionBar(),
                R.string.screen_register_title,
                new CancelClickListener(presenter), null));
    }

    @Override
    protected void onResume() {
        super.onResume();

        SocialServiceRegistry.getInstance().register(this, RegisterView.class);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause, and registering after super.onResume, limits the
        // registry's RegisterView to the resumed period.
        SocialServiceRegistry.getInstance().unregister(this);

        super.onPause();
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // All three ClearableEditText fields get the same three hooks: text changes, focus gain
        // and clear-button taps each call a matching presenter method.
        ClearableEditText emailField = (ClearableEditText)this.findViewById(R.id.activity_entry_email);
        ClearableEditText passwordField = (ClearableEditText)this.findViewById(R.id.activity_entry_password);
        ClearableEditText passwordConfirmField = (ClearableEditText)this.findViewById(R.id.activity_entry_password_confirm);

        emailField.addTextChangedListener(new EmailTextWatcher(presenter));
        emailField.setOnFocusChangeListener(new EmailFocusListener(presenter));
        emailField.setClearTextListener(new CloseClickListener(presenter));

        passwordField.addTextChangedListener(new PasswordTextWatcher(presenter));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(presenter));
        passwordField.setClearTextListener(new SearchClickListener(presenter));

        passwordConfirmField.addTextChangedListener(new ConfirmTextWatcher(presenter));
        passwordConfirmField.setOnFocusChangeListener(new ConfirmFocusListener(presenter));
        passwordConfirmField.setClearTextListener(new ClearConfirmListener(presenter));

        submitButton = this.findViewById(R.id.activity_register_btn_submit);
        // Submit sends only the two password texts; the email reaches the presenter through
        // onEmailChanged as it is typed.
        submitButton.setOnClickListener(new SubmitClickListener(presenter, passwordField, passwordConfirmField));

        // Starts disabled; only setSubmitEnabled, driven by the presenter, turns it on.
        submitButton.setEnabled(false);

        // Fill disclaimer text
        String termsOfUse = this.getResources().getString(R.string.screen_register_links_terms_of_use);
        String privacyPolicy = this.getResources().getString(R.string.screen_register_links_privacy_policy);
        // Both link labels are formatted into the disclaimer and then passed again to setLinkText,
        // each with a Runnable that opens the matching URL resource.
        String disclaimerText = this.getResources().getString(R.string.social_login_disclaimer, termsOfUse, privacyPolicy);
        TextLinkHelper disclaimerView = new TextLinkHelper();
        disclaimerView.setTextView((TextView)this.findViewById(R.id.social_terms_of_use_and_privacy));
        disclaimerView.setPlainText(disclaimerText);

        // Set terms link
        disclaimerView.setLinkText(termsOfUse, new Runnable() {
            @Override
            public void run() {
                // Opens the terms URL through openUrl, the same ACTION_VIEW path the presenter can
                // use.
                SocialRegisterActivity.this.openUrl(getString(R.string.social_login_link_terms));
            }
        });
        disclaimerView.setLinkText(privacyPolicy, new Runnable() {
            @Override
            public void run() {
                SocialRegisterActivity.this.openUrl(getString(R.string.social_login_link_privacy));
            }
        });
    }

    @Override
    public final void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public final void showLoading() {
        // The progress dialog is shown and dismissed by the same tag, so hideLoading closes
        // exactly what showLoading opened.
        this.getDialog().show(RegisterProgressDialog.tag);
    }

    @Override
    public final void hideLoading() {
        this.getDialog().dismiss(RegisterProgressDialog.tag);
    }

    @Override
    public final void showEmailConfirmation(String email) {
        this.getDialog().show(RegisterSuccessDialog.tag);
    }

    @Override
    public final void showRegistrationError(AuthenticationRegistrationError error) {

        // For example, UnconfirmedEmail shows UnconfirmedEmailDialog.tag, whose buttons come from
        // UnconfirmedEmailDialogFactory. An error missing from errorDialogs, or null, shows
        // ServerErrorDialogs.TAG.
        if (errorDialogs.containsKey(error)) {
            this.getDialog().show(errorDialogs.get(error));
        } else {
            //server error
            this.getDialog().show(ServerErrorDialogs.TAG);
        }
    }

    @Override
    public final void showQuitCheck() {
        this.getDialog().show(RegisterQuitDialogs.TAG);
    }

    @Override
    public final void finishRegistration() {
        this.finish();
    }

    @Override
    public final void openUrl(String url) {
        // An implicit ACTION_VIEW intent with the URL as data, so the system picks the app that
        // handles it.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        this.startActivity(i);
    }

    @Override
    public final void openLoginWithEmail(String email) {
        // Request code 0 is what onActivityResult checks to know the result came from this login
        // screen.
        Intent i = new Intent(this, SocialLoginActivity.class);
        i.putExtra("EXTRA_FIELD_EMAIL", email);
        this.startActivityForResult(i, 0);
    }

    @Override
    public final void openSearch() {
        Intent i = new Intent(this, RealSearchActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a RealSearchActivity is already in the task, the
        // activities above it, this one included, are closed and it is brought to the front.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(i);
    }

    @Override
    public final void showResendEmailSuccess() {
        Toast.makeText(this, R.string.toasts_social_resend_email_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void postLoginEvent() {
        // Posts a RegistrationEvent, tagged with a raw login method name, on the analytics event
        // bus.
        AnalyticsInitializer.eventBus.post(new RegistrationEvent(new RawLoginMethod("skyscanner")), RegistrationEvent.class);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back does not close the screen directly. It goes to the
        // presenter's cancel, which can reply through showQuitCheck or finishRegistration, and the
        // press is logged.
        this.presenter.cancel();
        NavigationTracker.trackBackPressed(UserContext.Register);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the login screen opened with code 0 passes OK back to this
        // screen's caller and closes it; other results leave the form open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    /**
     * The static nested listeners here hold only the presenter, so none keeps a reference to the
     * activity.
     */
    private static final class CancelClickListener implements View.OnClickListener {

        private final RegisterPresenter presenter;

        public CancelClickListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            this.presenter.cancel();

            // The analytics category comes from UserContext.Register, the same context that
            // onBackPressed logs.
            AnalyticsTracker.getInstance().send(ErrorCode.create(UserContext.toCategory(UserContext.Register), "ActionClick", "Cancel"));
        }
    }

    private static final class CloseClickListener implements View.OnClickListener {

        private final RegisterPresenter presenter;

        private CloseClickListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            this.presenter.onEmailCleared();
        }
    }

    /**
     * Attached to the password field's clear button; each tap reports onPasswordCleared.
     */
    private static final class SearchClickListener implements View.OnClickListener {

        private final RegisterPresenter presenter;

        private SearchClickListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            this.presenter.onPasswordCleared();
        }
    }

    private static final class ClearConfirmListener implements View.OnClickListener {

        private final RegisterPresenter presenter;

        private ClearConfirmListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            this.presenter.onPasswordConfirmCleared();
        }
    }

    /**
     * afterTextChanged sends the whole current text on every edit, not just the change, so the
     * presenter always sees the field's full value.
     */
    private static final class EmailTextWatcher extends SimpleTextWatcher {

        private final RegisterPresenter presenter;

        public EmailTextWatcher(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            this.presenter.onEmailChanged(s.toString());
        }
    }

    /**
     * Reacts only when the field gains focus; losing focus is ignored.
     */
    private static final class EmailFocusListener implements View.OnFocusChangeListener {

        private final RegisterPresenter presenter;

        private EmailFocusListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) this.presenter.onEmailFocused();
        }
    }

    private static final class PasswordTextWatcher extends SimpleTextWatcher {

        private final RegisterPresenter presenter;

        public PasswordTextWatcher(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            this.presenter.onPasswordChanged(s.toString());
        }
    }

    private static final class PasswordFocusListener implements View.OnFocusChangeListener {

        private final RegisterPresenter presenter;

        private PasswordFocusListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) this.presenter.onPasswordFocused();
        }
    }

    private static final class ConfirmTextWatcher extends SimpleTextWatcher {

        private final RegisterPresenter presenter;

        public ConfirmTextWatcher(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            this.presenter.onPasswordConfirmChanged(s.toString());
        }
    }

    private static final class ConfirmFocusListener implements View.OnFocusChangeListener {

        private final RegisterPresenter presenter;

        private ConfirmFocusListener(RegisterPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) this.presenter.onPasswordConfirmFocused();
        }
    }

    /**
     * Reads both password fields at tap time, so the values sent are the ones on screen then.
     */
    private static final class SubmitClickListener implements View.OnClickListener {

        private final RegisterPresenter presenter;
        private final EditText passwordField;
        private final EditText confirmPasswordField;

        public SubmitClickListener(RegisterPresenter presenter, EditText passwordField, EditText confirmPasswordField) {

            this.presenter = presenter;
            this.passwordField = passwordField;
            this.confirmPasswordField = confirmPasswordField;
        }

        @Override
        public final void onClick(View v) {
            this.presenter.submit(passwordField.getText().toString(), confirmPasswordField.getText().toString());
        }
    }
}

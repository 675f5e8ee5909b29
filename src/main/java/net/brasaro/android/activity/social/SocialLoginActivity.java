package net.brasaro.android.activity.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvito.android.ui.ClearableEditText;

import net.brasaro.android.LoginErrorDialogHandler;
import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.ui.TextLinkHelper;
import net.brasaro.android.ui.dialog.DialogController;
import net.brasaro.android.ui.dialog.LoginProgressDialog;
import net.brasaro.android.utility.EmailStateRestorer;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.ActivityViewHolder;
import unnamed.CacheManager;
import unnamed.ErrorCode;
import unnamed.LoginPresenter;
import unnamed.LoginView;
import unnamed.ModalExitTransition;
import unnamed.ModalMenuBar;
import unnamed.NavigationTracker;

/**
 * Email and password login screen, driven by the presenter through the LoginView methods below.
 */
public class SocialLoginActivity extends BrasaroFragmentActivity implements LoginView {

    LoginPresenter presenter;
    private CacheManager errorHandler;
    private View loginButton;

    @Override
    public void onBackPressed() {
        // Tracked before super, because super may finish the activity.
        NavigationTracker.trackBackPressed(UserContext.LoginHome);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Created first, because the dialog listener, binder and listeners below all hold it.
        presenter = SocialServiceRegistry.getInstance().createLoginPresenter(this);

        final DialogController dialogController = getDialog();
        // showLoginError passes every error to this handler, which shows dialogs through the same
        // controller.
        errorHandler = new LoginErrorDialogHandler(dialogController);

        ActivityViewHolder layout = new ActivityViewHolder(this, R.layout.activity_login);
        layout.addViewIds(R.id.activity_login_links, R.id.activity_login_btn_login, R.id.activity_entry_email,
                R.id.activity_entry_password);

        getLifecycleDispatcher().addEntryToHost(layout);

        final EmailStateRestorer emailStateRestorer = new EmailStateRestorer(R.id.activity_entry_email);

        // Captured as a final local for the anonymous listener.
        final LoginPresenter p = presenter;
        showDialog2(new UnconfirmedEmailDialogFactory(new DialogListener() {
            @Override
            public void onPrimaryAction() {
                // Only the primary action reaches the presenter.
                p.onEmailDialogAction();
            }

            @Override
            public void onSecondaryAction() {
                // nothing to do
            }
        }));

        getLifecycleDispatcher().addEntry(new LoginFormBinder(presenter, emailStateRestorer, layout));

        getLifecycleDispatcher().addEntry(emailStateRestorer);
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));

        super.onCreate(savedInstanceState);

        // Cancel goes through CancelClickListener, which notifies the presenter and records an
        // analytics event.
        getLifecycleDispatcher().addEntry(new ModalMenuBar(
                this,
                getSupportActionBar(),
                R.string.screen_login_title,
                new CancelClickListener(presenter),
                null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front. onPause removes it, so the two calls must
        // stay paired.
        SocialServiceRegistry.getInstance().register(this, LoginView.class);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, the reverse of onResume, where registration follows
        // super.
        SocialServiceRegistry.getInstance().unregister((Object) this);
        super.onPause();
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        final ClearableEditText emailEntry = (ClearableEditText) findViewById(R.id.activity_entry_email);
        loginButton = findViewById(R.id.activity_login_btn_login);
        final ClearableEditText passwordEntry = (ClearableEditText) findViewById(R.id.activity_entry_password);

        emailEntry.addTextChangedListener(new EmailTextWatcher(presenter));
        emailEntry.setOnFocusChangeListener(new EmailFocusListener(presenter));
        emailEntry.setClearTextListener(new ClearEmailClickListener(presenter));

        passwordEntry.addTextChangedListener(new PasswordTextWatcher(presenter));
        passwordEntry.setOnFocusChangeListener(new PasswordFocusListener(presenter));
        passwordEntry.setClearTextListener(new ClearPasswordClickListener(presenter));
        // The password is read from the field at click time, so the listener holds the field
        // itself.
        loginButton.setOnClickListener(new SubmitClickListener(presenter, passwordEntry));
        // Stays disabled until the presenter calls setLoginButtonEnabled.
        loginButton.setEnabled(false);

        final String forgot_password_link = getResources().getString(R.string.screen_login_link_forgot_password);
        final String link_or_message = getResources().getString(R.string.screen_login_link_text_or);
        final String register_link = getResources().getString(R.string.screen_login_link_register);

        TextLinkHelper linkHelper = new TextLinkHelper();
        linkHelper.setTextView((TextView) findViewById(R.id.activity_login_links));
        // The strings passed to setLinkText below are the same ones joined here, so each link text
        // appears in the plain text.
        linkHelper.setPlainText(forgot_password_link + " " + link_or_message + " " + register_link);
        linkHelper.setLinkText(forgot_password_link, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onForgotPasswordClicked();
            }
        });
        linkHelper.setLinkText(register_link, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openRegister();
            }
        });

        final String termsLinkText = getString(R.string.screen_register_links_terms_of_use);
        final String privacyLinkText = getString(R.string.screen_register_links_privacy_policy);
        // The terms and privacy texts are format arguments, so both appear verbatim in the
        // disclaimer for the link lookups below.
        final String disclaimerText = getString(R.string.social_login_disclaimer, termsLinkText, privacyLinkText);

        final TextLinkHelper disclaimerLinks = new TextLinkHelper();
        disclaimerLinks.setTextView((TextView) findViewById(R.id.social_terms_of_use_and_privacy));
        disclaimerLinks.setPlainText(disclaimerText);
        disclaimerLinks.setLinkText(termsLinkText, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                openUrl(Settings.TERMS_URL);
            }
        });
        disclaimerLinks.setLinkText(privacyLinkText, new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                openUrl(Settings.PRIVACY_POLICY_URL);
            }
        });

        // When the screen is started with an EXTRA_FIELD_EMAIL extra, the email field is
        // prefilled.
        final Intent registerIntent = getIntent();
        if (registerIntent != null) {
            if (registerIntent.hasExtra("EXTRA_FIELD_EMAIL")) {
                // Set after the text watcher was attached above, so the presenter is told about
                // the prefilled email as well.
                emailEntry.setText(registerIntent.getStringExtra("EXTRA_FIELD_EMAIL"));
            }
        }
    }

    @Override
    public final void setLoginButtonEnabled(final boolean loginEnabled) {
        loginButton.setEnabled(loginEnabled);
    }

    @Override
    public final void showLoading() {
        getDialog().show(LoginProgressDialog.tag);
    }

    @Override
    public final void showLoginError(final AuthenticationLoginError error) {
        errorHandler.onResult(error);
    }

    @Override
    public final void closeScreen() {
        // Finishes without setting a result, so a caller sees RESULT_CANCELED unless a result was
        // set earlier.
        finish();
    }

    @Override
    public final void hideLoading() {
        getDialog().dismiss(LoginProgressDialog.tag);
    }

    @Override
    public final void onLoginSuccess() {
        // The result must be set before finish for the caller to receive RESULT_OK.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public final void openRegister() {
        Intent register = new Intent(this, SocialRegisterActivity.class);
        // Started on top of this screen, without clearing it.
        startActivity(register);
    }

    @Override
    public final void showLoginSuccess() {
        Toast.makeText(this, R.string.screen_login_toast_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void showResendEmailSuccess() {
        Toast.makeText(this, R.string.toasts_social_resend_email_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void openUrl(String url) {
        // ACTION_VIEW hands the URI to whichever app handles it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Our cancel click listener
     */
    private static final class CancelClickListener implements View.OnClickListener {
        private final LoginPresenter presenter;

        /**
         * simple constructor that allows the client to set the presenter
         *
         * @param presenter Our presenter
         */
        public CancelClickListener(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public final void onClick(final View view) {
            presenter.onCancel();
            // The event is tracked only after the presenter has been told.
            AnalyticsTracker.getInstance().track(
                    ErrorCode.create(
                            UserContext.toCategory(UserContext.LoginHome),
                            "ActionClick",
                            "Cancel"));
        }
    }

    /**
     * This is our submit click listener
     */
    private static final class SubmitClickListener implements View.OnClickListener {
        private final LoginPresenter presenter;
        private final EditText passwordField;

        /**
         * Constructor for SubmitClickListener
         *
         * @param presenter     the presenter to set
         * @param passwordField the edit text to set
         */
        public SubmitClickListener(final LoginPresenter presenter, final EditText passwordField) {
            this.presenter = presenter;
            this.passwordField = passwordField;
        }

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public final void onClick(final View view) {
            // Submitted from the field's current text, even though onPasswordChanged already
            // reports each edit.
            presenter.onSubmit(this.passwordField.getText().toString());
        }
    }

    /**
     * this is the class to deal with clicks on our ClearableEditText.
     */
    private static final class ClearPasswordClickListener implements View.OnClickListener {
        private final LoginPresenter presenter;

        /**
         * Constructor for ClearPasswordClickListener
         *
         * @param presenter this is the presenter to use
         */
        private ClearPasswordClickListener(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Called when the clear password field button click
         *
         * @param view The view that was clicked.
         */
        @Override
        public final void onClick(final View view) {
            presenter.onClearPassword();
        }
    }

    /**
     * this is the class to deal signifying the password field has been focused.
     */
    private static final class PasswordFocusListener implements View.OnFocusChangeListener {
        private final LoginPresenter presenter;

        /**
         * Constructor for PasswordFocusListener
         *
         * @param presenter this is the presenter to use
         */
        private PasswordFocusListener(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Called when the focus state of a view has changed.
         *
         * @param view     The view whose state has changed.
         * @param hasFocus The new focus state of v.
         */
        @Override
        public final void onFocusChange(final View view, final boolean hasFocus) {
            // Only gaining focus is reported; losing focus is ignored.
            if (hasFocus) {
                presenter.onPasswordFocused();
            }
        }
    }

    /**
     * This is our Text Watcher
     */
    private static final class PasswordTextWatcher implements TextWatcher {
        private final LoginPresenter presenter;

        /**
         * client supplied constructor
         *
         * @param presenter Our presenter
         */
        public PasswordTextWatcher(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * are about to be replaced by new text with length <code>after</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         *
         * @param s     The text
         * @param start The code point index present before replacement
         * @param count The number of characters in the text
         * @param after The number of characters after
         */
        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            //Do nothing
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * have just replaced old text that had length <code>before</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         *
         * @param s      The changed text
         * @param start  The code point index of replacement
         * @param before The number of replaced characters
         * @param count  The number of characters in the changed text
         */
        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            //Do nothing
        }

        /**
         * This method is called to notify you that, somewhere within
         * <code>s</code>, the text has been changed.
         * It is legitimate to make further changes to <code>s</code> from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         * (You are not told where the change took place because other
         * afterTextChanged() methods may already have made other changes
         * and invalidated the offsets.  But if you need to know here,
         * you can use <code>Spannable.setSpan</code> in {@link #onTextChanged}
         * to mark your place and then look up from here where the span
         * ended up.
         *
         * @param s The text
         */
        @Override
        public final void afterTextChanged(final Editable s) {
            // Every edit sends the full current text, not the changed range.
            presenter.onPasswordChanged(s.toString());
        }
    }

    /**
     * this is the class to deal with clicks on our ClearableEditText.
     */
    private static final class ClearEmailClickListener implements View.OnClickListener {
        private final LoginPresenter presenter;

        /**
         * Constructor for ClearEmailClickListener
         *
         * @param presenter this is the presenter to use
         */
        private ClearEmailClickListener(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Called when the clear email field button is clicked
         *
         * @param view The view that was clicked.
         */
        @Override
        public final void onClick(final View view) {
            presenter.onClearEmail();
        }
    }

    /**
     * this is the class to deal with the focus events of the email field.
     */
    private static final class EmailFocusListener implements View.OnFocusChangeListener {
        private final LoginPresenter presenter;

        /**
         * Constructor for EmailFocusListener
         *
         * @param presenter this is the presenter to use
         */
        private EmailFocusListener(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Called when the focus state of a view has changed.
         *
         * @param view     The view whose state has changed.
         * @param hasFocus The new focus state of v.
         */
        @Override
        public final void onFocusChange(final View view, final boolean hasFocus) {
            // Only gaining focus is reported; losing focus is ignored.
            if (hasFocus) {
                presenter.onEmailFocused();
            }
        }
    }

    /**
     * This is our Text Watcher
     */
    private static final class EmailTextWatcher implements TextWatcher {
        private final LoginPresenter presenter;

        /**
         * client supplied constructor
         *
         * @param presenter Our presenter
         */
        public EmailTextWatcher(final LoginPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * are about to be replaced by new text with length <code>after</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         *
         * @param s     The text
         * @param start The code point index present before replacement
         * @param count The number of characters in the text
         * @param after The number of characters after
         */
        @Override
        public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            //Do nothing
        }

        /**
         * This method is called to notify you that, within <code>s</code>,
         * the <code>count</code> characters beginning at <code>start</code>
         * have just replaced old text that had length <code>before</code>.
         * It is an error to attempt to make changes to <code>s</code> from
         * this callback.
         *
         * @param s      The changed text
         * @param start  The code point index of replacement
         * @param before The number of replaced characters
         * @param count  The number of characters in the changed text
         */
        @Override
        public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            //Do nothing
        }

        /**
         * This method is called to notify you that, somewhere within
         * <code>s</code>, the text has been changed.
         * It is legitimate to make further changes to <code>s</code> from
         * this callback, but be careful not to get yourself into an infinite
         * loop, because any changes you make will cause this method to be
         * called again recursively.
         * (You are not told where the change took place because other
         * afterTextChanged() methods may already have made other changes
         * and invalidated the offsets.  But if you need to know here,
         * you can use <code>Spannable.setSpan</code> in {@link #onTextChanged}
         * to mark your place and then look up from here where the span
         * ended up.
         *
         * @param s The text
         */
        @Override
        public final void afterTextChanged(final Editable s) {
            // Every edit sends the full current text, not the changed range.
            presenter.onEmailChanged(s.toString());
        }
    }

}

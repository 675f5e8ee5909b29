package net.brasaro.android.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.ui.dialog.FacebookLoginConflictDialogs;
import net.brasaro.android.ui.dialog.FacebookLoginServerErrorDialog;
import net.brasaro.android.ui.dialog.LoginMismatchDialog;
import net.brasaro.android.ui.dialog.RecentDownloadNoInternetDialogs;
import net.brasaro.android.ui.dialog.RegisterEmailErrorDialogs;
import net.brasaro.android.ui.dialog.RegisterSuccessDialog;
import net.brasaro.android.ui.dialog.SearchErrorDialogs;
import net.brasaro.android.ui.dialog.SocialLoginTooManyAttemptsDialog;
import net.brasaro.android.ui.dialog.SpinnerEmptyDialog;
import net.brasaro.android.ui.dialog.UnconfirmedEmailDialog;
import net.brasaro.android.utility.EmailStateRestorer;
import net.brasaro.social.SocialServiceRegistry;
import net.brasaro.social.errors.AuthenticationLoginError;

import unnamed.ActivityViewHolder;
import unnamed.EmailRegisterPresenter;
import unnamed.EmailRegisterView;
import unnamed.ModalExitTransition;
import unnamed.ModalMenuBar;

/**
 * Email registration screen, driven by the presenter through the EmailRegisterView methods below.
 */
public class SocialEmailRegisterActivity extends BrasaroFragmentActivity implements EmailRegisterView {
    private final Map<Object, Object> errorDialogs = new HashMap<Object, Object>();
    private final Map<String, Integer> toastMessages = new HashMap<String, Integer>();
    private View okButton;
    private EditText emailField;
    private EmailRegisterPresenter presenter;
    private EmailStateRestorer emailEntry;

    {
        //Mapping error to error dialogs
        errorDialogs.put(AuthenticationLoginError.Blocked, SocialLoginTooManyAttemptsDialog.tag);
        errorDialogs.put(AuthenticationLoginError.Conflict, FacebookLoginConflictDialogs.TAG);
        errorDialogs.put(AuthenticationLoginError.EmailNotYetVerified, UnconfirmedEmailDialog.tag);
        errorDialogs.put(AuthenticationLoginError.InvalidEmail, RegisterEmailErrorDialogs.TAG);
        errorDialogs.put(AuthenticationLoginError.InvalidCredentials, LoginMismatchDialog.tag);
        errorDialogs.put(AuthenticationLoginError.NoConnection, RecentDownloadNoInternetDialogs.TAG);
        errorDialogs.put(AuthenticationLoginError.RegisteredValidEmail, RegisterSuccessDialog.tag);
        errorDialogs.put(AuthenticationLoginError.ServerError, FacebookLoginServerErrorDialog.tag);
        //mapping success messages
        toastMessages.put("Weibo", R.string.screen_weibo_login_toast_success);
        toastMessages.put("Google", R.string.screen_google_login_toast_success);
        toastMessages.put("Facebook", R.string.screen_facebook_login_toast_success);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first, because the dialog listener, binder and click handlers below all use it.
        presenter = SocialServiceRegistry.getInstance().createEmailRegisterPresenter(this);

        ActivityViewHolder layout = new ActivityViewHolder(this, R.layout.activity_email_register);
        layout.addViewId(R.id.activity_entry_email);

        this.emailEntry = new EmailStateRestorer(R.id.activity_entry_email);

        getLifecycleDispatcher().addEntryToHost(layout);
        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));
        getLifecycleDispatcher().addEntry(emailEntry);

        // Captured as a final local so the anonymous listener can use it.
        final EmailRegisterPresenter p = presenter;

        // The primary action resends the confirmation email. The secondary action goes to the
        // login choice screen.
        showDialog2(new UnconfirmedEmailDialogFactory(new DialogListener() {
            @Override
            public void onPrimaryAction() {
                p.resendEmail();
            }

            @Override
            public void onSecondaryAction() {
                openLoginChoice();
            }
        }));

        getLifecycleDispatcher().addEntry(new EmailRegisterBinder(new EmailRegisterObserver(p), layout, emailEntry));

        super.onCreate(savedInstanceState);


        // The close button finishes directly, without notifying the presenter.
        getLifecycleDispatcher().addEntry(new ModalMenuBar(this, getSupportActionBar(), R.string.screen_login_title, new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front. onPause removes it, so the two calls must
        // stay paired.
        SocialServiceRegistry.getInstance().register(this, EmailRegisterView.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocialServiceRegistry.getInstance().unregister((Object) this);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        emailField = (EditText) findViewById(R.id.activity_entry_email);
        emailField.addTextChangedListener(new EmailTextWatcher(presenter));

        okButton = findViewById(R.id.activity_email_register_button_ok);
        // Stays disabled until the presenter enables it through setSubmitEnabled.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.submit();
            }
        });
    }

    @Override
    public final void setSubmitEnabled(final boolean submitEnabled) {
        okButton.setEnabled(submitEnabled);
    }

    @Override
    public final void showEmailConfirmation(final String email) {
        getDialog().show(RegisterSuccessDialog.tag);
    }

    @Override
    public final void showRegistrationError(final AuthenticationLoginError error) {
        // Errors with no entry in errorDialogs show nothing.
        if (errorDialogs.containsKey(error)) {
            getDialog().show(errorDialogs.get(error));
        }
    }

    @Override
    public final void showConflictDialog() {
        getDialog().show(FacebookLoginConflictDialogs.TAG);
    }

    @Override
    public final void showUnconfirmedEmailDialog() {
        getDialog().show(UnconfirmedEmailDialog.tag);
    }

    @Override
    public final void showLoading() {
        getDialog().show(SpinnerEmptyDialog.tag);
    }

    @Override
    public final void hideLoading() {
        getDialog().dismiss(SpinnerEmptyDialog.tag);
    }

    @Override
    public final void openSearch() {
        Intent search = new Intent(this, RealSearchActivity.class);
        // CLEAR_TOP finishes every activity above an existing search screen in the task, this one
        // included, and brings that screen forward.
        search.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(search);
    }

    @Override
    public final void showSocialToast(final String provider) {
        // Providers other than Weibo, Google and Facebook get no toast.
        if (toastMessages.containsKey(provider)) {
            Toast.makeText(this, toastMessages.get(provider), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void showResendEmailSuccess() {
        Toast.makeText(this, R.string.toasts_social_resend_email_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void openLoginChoice() {
        Intent choice = new Intent(this, SocialLoginChoiceActivity.class);
        // CLEAR_TOP also applies here: activities above an existing login choice screen are
        // finished.
        choice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(choice);
    }

    /**
     * This class is our Text Watcher
     */
    private static final class EmailTextWatcher implements TextWatcher {
        private final EmailRegisterPresenter presenter;

        /**
         * client supplied constructor
         *
         * @param presenter Our presenter
         */
        public EmailTextWatcher(final EmailRegisterPresenter presenter) {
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

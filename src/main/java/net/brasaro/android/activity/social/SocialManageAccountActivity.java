/*
 * Shows the logged-in account and offers logout and a web-based account manager, acting as the
 * view for a ManageAccountPresenter built by SocialServiceRegistry. Button taps go to the
 * presenter. The presenter answers through the ManageAccountView methods here, which show the
 * email, show the logout confirmation, open the browser activity or finish after logout. The
 * activity is registered with the registry as a ManageAccountView only between onResume and
 * onPause.
 */
package net.brasaro.android.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.brasaro.android.R;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.dialog.SocialLogoutDialog;
import net.brasaro.social.SocialServiceRegistry;

import unnamed.ActivityViewHolder;
import unnamed.ManageAccountPresenter;
import unnamed.ManageAccountView;
import unnamed.ModalExitTransition;

public class SocialManageAccountActivity extends BrasaroFragmentActivity implements ManageAccountView {

    private TextView loggedInLabel;
    private TextView loggedInAs;

    /**
     * Assigned at the start of onCreate, before super.onCreate. setupViews hands it to the click
     * listeners, which keep that same reference.
     */
    private ManageAccountPresenter presenter;

    @Override
    protected final boolean showHomeButton() {
        return false;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.menu_my_account_manage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getLifecycleDispatcher().addEntryToHost(new ActivityViewHolder(this, R.layout.activity_social_mangage_account_drawer));
        presenter = SocialServiceRegistry.getInstance().createManageAccountPresenter(this);

        // Passes showDialog2 the provider that gives SocialLogoutDialog.tag a positive button
        // calling confirmLogout; showLogoutConfirmation later shows that tag.
        showDialog2(new LogoutDialogFactory(presenter));

        this.getLifecycleDispatcher().addEntry(DrawerControllerFactory.createDrawerController(this, this.getSupportActionBar(), R.string.menu_my_account_manage));
        this.getLifecycleDispatcher().addEntry(new ModalExitTransition(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause, and registering only after super.onResume, limits
        // the registry's hold on this view to the resumed period.
        SocialServiceRegistry.getInstance().unregister(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SocialServiceRegistry.getInstance().register(this, ManageAccountView.class);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        loggedInLabel = (TextView) findViewById(R.id.logged_in_label);

        View logout = this.findViewById(R.id.activity_social_manage_btn_logout);
        loggedInAs = (TextView)findViewById(R.id.activity_social_manage_logged_in_as);
        View manage = this.findViewById(R.id.activity_social_manage_btn_manage);

        logout.setOnClickListener(new LogoutClickListener(presenter));
        manage.setOnClickListener(new ManageClickListener(presenter));

        // Any exception from loadAccount closes the screen rather than leaving it up half filled.
        try {
            presenter.loadAccount();
        } catch (Exception e) {
            this.finish();
        }
    }

    @Override
    public final void showLoggedInAs(String email) {

        // A null or empty email hides the email line and shows the generic logged-in text. Any
        // non-empty string is shown under the "logged in as" header instead.
        if(email == null || email.equals("")) {
            loggedInAs.setVisibility(View.GONE);
            loggedInLabel.setText(R.string.screen_login_toast_success);
        } else {
            loggedInAs.setVisibility(View.VISIBLE);
            loggedInAs.setText(email, TextView.BufferType.NORMAL);
            loggedInLabel.setText(R.string.screen_social_manage_header_logged_in_as);
        }
    }

    @Override
    public final void showLogoutConfirmation() {
        // Shows the dialog whose options LogoutDialogFactory supplied, so its positive button
        // calls confirmLogout.
        this.getDialog().show(SocialLogoutDialog.tag);
    }

    @Override
    public final void onLogoutComplete() {
        // The toast is shown before finishing; a toast is not tied to the activity, so it stays
        // visible after the screen closes.
        Toast.makeText(this, R.string.toasts_social_logout_complete, Toast.LENGTH_LONG).show();
        this.finish();
    }

    @Override
    public final void openManageBrowser(String url, String cookie) {
        Intent i = new Intent(this, SocialManageAccountActivityBrowser.class);
        // The URL and cookie travel as intent extras; SocialManageAccountActivityBrowser hands its
        // whole intent to BrowserController.
        i.putExtra("EXTRA_USER_URL", url);
        i.putExtra("EXTRA_USER_COOKIE", cookie);
        this.startActivity(i);
    }

    /**
     * A static nested listener holding only the presenter, not the activity; each tap on logout is
     * forwarded as is.
     */
    private static final class LogoutClickListener implements View.OnClickListener {

        private final ManageAccountPresenter presenter;

        public LogoutClickListener(ManageAccountPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            presenter.onLogoutClicked();
        }
    }

    /**
     * Same shape as LogoutClickListener, forwarding taps on the manage button to onManageClicked.
     */
    private static final class ManageClickListener implements View.OnClickListener {

        private final ManageAccountPresenter presenter;

        public ManageClickListener(ManageAccountPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public final void onClick(View v) {
            presenter.onManageClicked();
        }
    }
}

/*
 * Hosts the social login choice screen. onCreate registers drawer, exit-transition and layout
 * entries with the lifecycle dispatcher, then adds a SocialLoginChoiceFragment to R.id.container
 * unless one is already there. The fragment's settings come from the saved state and the launching
 * intent. Activity results are forwarded to that fragment, and back presses are logged for
 * analytics before the normal back handling runs.
 */
package net.brasaro.android.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.brasaro.android.R;
import net.brasaro.android.activity.SettingsReader;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.ui.DrawerControllerFactory;

import unnamed.ActivityViewHolder;
import unnamed.BundleStore;
import unnamed.IntentStore;
import unnamed.ModalExitTransition;
import unnamed.NavigationTracker;
import unnamed.SocialLoginChoiceFragment;

public class SocialLoginChoiceActivity extends BrasaroFragmentActivity {

    /**
     * Set in onCreate to the found or newly made fragment, so onActivityResult can forward to it.
     */
    private Fragment fragment;

    @Override
    public void onBackPressed() {
        NavigationTracker.trackBackPressed(UserContext.RegOrLogin);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entries are added before super.onCreate so they are already in the dispatcher when the
        // base class's onCreate runs.
        this.getLifecycleDispatcher().addEntry(DrawerControllerFactory.createDrawerController(this, this.getSupportActionBar(), R.string.menu_my_account_login));
        this.getLifecycleDispatcher().addEntry(new ModalExitTransition(this));
        this.getLifecycleDispatcher().addEntryToHost(new ActivityViewHolder(this, R.layout.activity_login_choice_drawer));
        super.onCreate(savedInstanceState);

        // After a configuration change the fragment manager restores the earlier fragment here, so
        // a new one is made and added only on first creation. Adding it unconditionally would
        // stack a second fragment in the container.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = SocialLoginChoiceFragment.newInstance(
                    this,
                    new SettingsReader(new BundleStore(savedInstanceState), new IntentStore(getIntent())));

            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null) {
            // Every result is passed on, whatever its request code.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.menu_my_account_login);
    }
}

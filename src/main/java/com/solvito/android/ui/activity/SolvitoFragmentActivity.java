/*
 * Fragment-capable counterpart of SolvitoBaseActivity that reuses its static action-bar settings
 * and home handling, adding a pre-setup hook, a switch for the home presentation and a
 * per-activity back action.
 */
package com.solvito.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public abstract class SolvitoFragmentActivity extends ActionBarActivity implements BackPressAware {

    private boolean viewsLoaded;

    /**
     * Runs in onCreate before setupViews and receives the saved state.
     */
    protected void onPrepareViews(Bundle savedInstanceState) {
    }

    protected void setupViews() {
        viewsLoaded = true;
        SolvitoBaseActivity.applyActionBar(this, getSupportActionBar(), false, showHomeButton(), getTitleText());
    }

    /**
     * Returning false makes applyActionBar use the banner logo instead of the home icon.
     */
    protected boolean showHomeButton() {
        return true;
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewsLoaded = false;

        onPrepareViews(savedInstanceState);
        setupViews();
        if (!viewsLoaded) {
            throw new IllegalStateException("Activity did not call through to super.loadActivityViews()");
        }
    }

    @Override
    public Runnable getOnBackPressedAction() {
        return new Runnable() {
            @Override
            public final void run() {
                onBackPressed();
            }
        };
    }

    /**
     * A non-null action returned here is run by handleHomeItem in place of the default home action
     * when up mode is off.
     */
    protected Runnable getBackPressAction() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = SolvitoBaseActivity.handleHomeItem(item, getBackPressAction(), this);

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


}

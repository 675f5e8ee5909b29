/*
 * Controller used on TV instead of the drawer; it overrides only setUp, which turns off the home
 * button and the up indicator on the given action bar.
 */
package net.brasaro.android.ui;

import android.support.v7.app.ActionBar;

import unnamed.ActivityLifecycleBase;

public final class SimpleActionBarController extends ActivityLifecycleBase {

    private final ActionBar actionBar;

    public SimpleActionBarController(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setUp() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }
}

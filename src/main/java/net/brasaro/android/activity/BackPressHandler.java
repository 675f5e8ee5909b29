/*
 * Lifecycle component that answers the BACK-press hook by calling the wrapped activity's own
 * onBackPressed, so the activity's default BACK behaviour runs.
 */
package net.brasaro.android.activity;

import android.app.Activity;

import unnamed.ActivityLifecycleBase;

/**
 * Pass an activity to handle BACK presses.
 */
public final class BackPressHandler extends ActivityLifecycleBase{
    private final Activity activity;
    public BackPressHandler(Activity activity){
        this.activity = activity;
    }

    @Override
    public final void getOnBackPressedAction() {
        activity.onBackPressed();
    }
}

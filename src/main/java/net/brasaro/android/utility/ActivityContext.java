/*
 * Adapts a support-library FragmentActivity to UiNavigator, forwarding the intent lookup and the
 * menu rebuild to that activity.
 */
package net.brasaro.android.utility;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A screen as its lifecycle listeners see it.
 */
public final class ActivityContext implements UiNavigator {
    private final FragmentActivity activity;

    public ActivityContext(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    @Override
    public void invalidateOptionsMenu() {
        // The support library's form of the menu rebuild is used.
        activity.supportInvalidateOptionsMenu();
    }
}

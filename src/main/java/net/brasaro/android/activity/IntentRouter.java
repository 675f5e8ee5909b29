/*
 * Lifecycle component that hands the activity's navigation to a router. It refreshes the router on
 * create, gives it the current intent on every resume, and offers it BACK and up presses together
 * with that intent. A BACK press the router does not handle falls through to the activity's own
 * onBackPressed.
 */
package net.brasaro.android.activity;

import android.app.Activity;

import unnamed.ActivityLifecycleBase;
import unnamed.ExtraBundle;
import unnamed.RecentSearchStore2;

/**
 * Passes the activity's intent and its BACK and up navigation to the router.
 */
public final class IntentRouter extends ActivityLifecycleBase{
    /**
     * Set by the first BACK press and never cleared; once it is true, onUpPressed stops consulting
     * the router and reports false.
     */
    private boolean handled = false;
    private final Activity activity;
    private final RecentSearchStore2 router;

    public IntentRouter(Activity activity, RecentSearchStore2 router){
        this.activity = activity;
        this.router = router;
    }

    @Override
    public final void onCreate(ExtraBundle state) {
        router.refresh();
    }

    @Override
    public final void onResume() {
        router.updateFromIntent(activity.getIntent());
    }

    @Override
    public final boolean onUpPressed() {
        if (!handled) {
            return router.handleUp(activity.getIntent(), activity);
        }
        return false;
    }

    /**
     * Pass BACK presses to the router
     */
    @Override
    public final void getOnBackPressedAction() {
        final boolean success = router.handleBack(activity.getIntent(), activity);
        handled = true;
        if (!success) {
            activity.onBackPressed();
        }
    }
}

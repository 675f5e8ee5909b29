/*
 * Base activity that sets up the support action bar from app-wide static settings and routes the
 * action bar's home item either to a back action or to a home activity. The static setters affect
 * every activity that applies its action bar afterwards, because all instances, and
 * SolvitoFragmentActivity through the public static methods, read the same fields. onCreate calls
 * setupViews and throws unless subclasses call through to it.
 */
package com.solvito.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.solvito.util.LogTags;

public abstract class SolvitoBaseActivity extends ActionBarActivity implements BackPressAware {

    public static final String TAG = LogTags.forClass("kkui", SolvitoBaseActivity.class);

    private boolean viewsLoaded;

    /**
     * The resource ids use -1 for unset, in which case applyActionBar leaves the icon or logo
     * alone.
     */
    private static int homeIconResId = -1;
    private static int upIconResId = -1;
    private static Class homeActivityClass = null;
    private static Intent homeIntent = null;
    private static boolean homeAsUp = false;
    private static Runnable defaultHomeAction;

    /**
     * Sets up the home icon for the android activity bar.
     */
    public static void setHomeIcon(int resourceId) {
        homeIconResId = resourceId;
    }

    /**
     * Sets the banner shown as the action bar's logo when the bar is not showing home.
     */
    public static void setBanner(int resourceId) {
        upIconResId = resourceId;
    }

    /**
     * Tells the action bar what activity to use as the 'home' activity
     */
    public static void setHomeActivity(Class cls) {
        homeActivityClass = cls;
    }

    public static void setHomeButtonEnabled(boolean as) {
        homeAsUp = as;
    }

    public static void setHomeAction(Runnable defaultHomeAction) {
        SolvitoBaseActivity.defaultHomeAction = defaultHomeAction;
    }

    /**
     * Sets viewsLoaded, which onCreate checks; an override that skips super makes onCreate throw
     * IllegalStateException.
     */
    protected void setupViews() {
        viewsLoaded = true;
        // shouldShowHome is passed as true, so this class always uses the home icon rather than
        // the banner logo.
        applyActionBar(this, getSupportActionBar(), false, true /*showhome*/, getTitleText());
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewsLoaded = false;

        setupViews();
        if (!viewsLoaded) {
            throw new IllegalStateException("Activity did not call through to super.loadActivityViews()");
        }
    }

    @Override
    public final Runnable getOnBackPressedAction() {
        // A new Runnable is returned on each call; running it calls onBackPressed on this
        // activity.
        return new Runnable() {
            @Override
            public final void run() {
                onBackPressed();
            }
        };
    }

    public static void applyActionBar(Object caller, ActionBar bar, boolean locatableServiceEnabled, boolean shouldShowHome, String titleText) {
        if (bar != null) {
            if (shouldShowHome) {
                if (homeIconResId != -1) {
                    bar.setIcon(homeIconResId);
                }
                bar.setDisplayUseLogoEnabled(false);
            } else {
                if (upIconResId != -1) {
                    bar.setLogo(upIconResId);
                }
                bar.setDisplayUseLogoEnabled(true);
            }

            // amHome is true only when a home class is set and the caller is an instance of it.
            boolean amHome = homeActivityClass != null && homeActivityClass.isInstance(caller);

            // For example, with homeAsUp true a non-home activity shows the up arrow; with it
            // false the home button is only enabled; the home activity itself gets neither call.
            if (homeAsUp && !amHome) {
                bar.setDisplayHomeAsUpEnabled(true);
            } else if (!amHome) {
                bar.setHomeButtonEnabled(true);
            }

            if (titleText != null) {
                bar.setTitle(titleText);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = handleHomeItem(item, null, this);

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Returns true only when the home item led to an action that counts as handled; any other item
     * id returns false so callers fall back to the framework.
     */
    public static boolean handleHomeItem(MenuItem item, Runnable backPressAction, Context c) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // In up mode the context's own back action runs, but only if it implements
                // BackPressAware; otherwise the item stays unhandled.
                if (homeAsUp) {
                    if (c instanceof BackPressAware) {
                        BackPressAware bpa = (BackPressAware) c;
                        bpa.getOnBackPressedAction().run();
                        handled = true;
                    }
                } else {
                    Intent homeIntentActual = null;

                    // The caller's action wins over defaultHomeAction, and either one runs even
                    // when no intent follows and the result stays false.
                    if (backPressAction != null) {
                        backPressAction.run();
                    } else if (defaultHomeAction != null) {
                        defaultHomeAction.run();
                    }

                    // homeIntent takes precedence over building an intent from homeActivityClass.
                    if (homeIntent != null) {
                        homeIntentActual = homeIntent;
                    } else if (homeActivityClass != null) {
                        homeIntentActual = new Intent(c, homeActivityClass);
                        // Clear the activities above the home activity so back goes past it.
                        homeIntentActual.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // Without a home activity or custom home intent the item is not handled
                    if (homeIntentActual != null) {
                        c.startActivity(homeIntentActual);
                        handled = true;
                    }
                }

                break;
            default:
                break;
        }

        return handled;
    }
}

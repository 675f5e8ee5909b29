/*
 * Lifecycle component that adds an overflow menu item opening the multi-window screen.
 * onCreateOptionsMenu adds the item, keeps a reference to it and styles it through updateMenuItem.
 * onResume runs updateMenuItem again, so the title and icon follow the current window count. A
 * click tracks the event, notifies the navigator and runs the optional search listener. It then
 * starts MultiWindowActivity 150 ms later on the main looper and disables the item until the next
 * refresh.
 */
package net.brasaro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import net.brasaro.android.R;
import net.brasaro.android.activity.multiwindow.MultiWindowActivity;
import net.brasaro.android.api.AnalyticsTracker;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.ui.multiwindow.MultiWindowIconFactory;
import net.brasaro.android.ui.multiwindow.MultiWindowTracker;

import unnamed.ActivityLifecycleBase;
import unnamed.MultiWindowListener;
import unnamed.RecentSearchStore2;

/**
 * Adds a menu item that opens the multi windows view.
 */
public final class MultiWindowMenu extends ActivityLifecycleBase {
    private final UserContext userContext;
    private final Activity activity;
    private final RecentSearchStore2 windowState;
    final net.brasaro.android.api.delegates.ActionDelegate searchListener;
    final MultiWindowListener navigator;
    /**
     * Null until onCreateOptionsMenu runs; updateMenuItem returns early while it is null, so an
     * onResume before the menu exists does nothing.
     */
    private MenuItem mi_multipleWindows = null;

    public MultiWindowMenu(Activity activity, RecentSearchStore2 windowState, net.brasaro.android.api.delegates.ActionDelegate searchListener, MultiWindowListener navigator, UserContext userContext) {
        super();
        this.activity = activity;
        this.windowState = windowState;
        this.searchListener = searchListener;
        this.navigator = navigator;
        this.userContext = userContext;
    }

    @Override
    public final void onResume() {
        updateMenuItem(mi_multipleWindows);
    }

    private void updateMenuItem(final MenuItem mi) {
        if (mi == null) {
            return;
        }
        // The title count comes from the injected store, while the icon below reads its count from
        // RecentSearchStore2.getInstance().
        final int windowsCount = windowState.getWindowCount();
        mi.setTitle(activity.getString(R.string.multiple_windows_overflow_search, windowsCount));
        Activity activity = this.activity;
        int windows = RecentSearchStore2.getInstance().getWindowCount();
        Drawable progressDrawable = null;
        // Exactly one window gets the fixed add-window icon. Any other count, for example 3, gets
        // an icon drawn by MultiWindowIconFactory from the base bitmap and that count.
        if (windows == 1) {
            progressDrawable = activity.getResources().getDrawable(R.drawable.ic_menu_multiwindows_all_screens_add_normal);
        } else {
            Resources resources = activity.getResources();
            progressDrawable = MultiWindowIconFactory.create(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_menu_multiwindows), activity, windows);
        }
        mi.setIcon(progressDrawable);
        // Re-enables the item that a click disables, so it becomes usable again when the activity
        // resumes.
        mi.setEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        final Activity hostActivity = activity;
        // Group 0, order 9; the initial title is formatted with the current window count.
        final MenuItem item = menu.add(0, R.id.menuitem_multiwindows, 9, hostActivity.getString(R.string.multiple_windows_overflow_search, windowState.getWindowCount()));
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem mi) {
                AnalyticsTracker.track("MultiWindowsView");
                navigator.onWindowsOpened(userContext);
                // The listener is optional: the shorter factory overload passes null.
                if (searchListener != null) {
                    searchListener.perform();
                }

                // The launch is posted 150 ms later on the main looper, and the active window is
                // read when the Runnable runs rather than at click time.
                final Handler handler = new Handler(hostActivity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        MultiWindowTracker mwTracker = new MultiWindowTracker();
                        mwTracker.track(hostActivity, RecentSearchStore2.getInstance().getActiveWindow());
                        final Intent intent = new Intent(hostActivity, MultiWindowActivity.class);
                        hostActivity.startActivity(intent);
                    }
                }, 150);
                // Further taps do nothing until updateMenuItem re-enables the item in onResume.
                item.setEnabled(false);
                return true;
            }
        });
        this.mi_multipleWindows = item;
        updateMenuItem(mi_multipleWindows);
        return true;
    }
}

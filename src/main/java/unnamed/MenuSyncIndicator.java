/*
 * Shows a sync progress indicator. On phones it is an always-shown menu item with a progress-bar
 * action view; on tablets it is a spinner view in the activity layout. Show or hide requests made
 * before that target exists are kept in pendingShow and applied when onCreateMenu or
 * onContentReady creates it. A target is only set up while connected, so offline requests only
 * flip the flag.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.api.ConnectivityChecker;

public final class MenuSyncIndicator extends ActivityLifecycleBase {
    private final Boolean isTablet;
    private final ConnectivityChecker connectivity;
    private Activity activity;

    private View spinnerView;
    private MenuItem syncMenuItem;
    private boolean pendingShow;

    public MenuSyncIndicator(Activity activity, Boolean isTablet, ConnectivityChecker connectivity) {
        this.activity = activity;
        this.isTablet = isTablet;
        this.connectivity = connectivity;
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        if (!isTablet && connectivity.isConnected()) {
            // When the menu is rebuilt while the old item is showing, the pending flag carries its
            // visibility over to the new item.
            if (syncMenuItem != null && syncMenuItem.isVisible()) {
                pendingShow = true;
            }
            syncMenuItem = menu.add(R.string.recent_search_sync_indicator);
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the item sits in the action bar
            // and is not moved to overflow.
            MenuItemCompat.setShowAsAction(syncMenuItem, 2);
            MenuItemCompat.setActionView(syncMenuItem, R.layout.recent_search_progress_bar);
            // Hidden by default; only a pending show, or a previous item that was showing,
            // makes it visible here.
            syncMenuItem.setVisible(false);

            if (pendingShow) {
                pendingShow = false;
                syncMenuItem.setVisible(true);
            }
        }
        // Always true, whether or not an item was added.
        return true;
    }

    @Override
    public void onContentReady() {
        if (isTablet && connectivity.isConnected()) {
            // The spinner is looked up only here, so on tablets showSpinner before this call just
            // sets pendingShow.
            spinnerView = activity.findViewById(R.id.search_list_manager_progress_spinner);
            if (pendingShow) {
                pendingShow = false;
                spinnerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no target yet, the request is remembered and applied when the target is created.
     */
    public void showSpinner() {
        if (hasTarget()) {
            if (isTablet) {
                spinnerView.setVisibility(View.VISIBLE);
            } else {
                syncMenuItem.setVisible(true);
            }
        } else {
            pendingShow = true;
        }
    }

    /**
     * With no target yet, this cancels a pending show instead.
     */
    public void hideSpinner() {
        if (hasTarget()) {
            if (isTablet) {
                spinnerView.setVisibility(View.GONE);
            } else {
                syncMenuItem.setVisible(false);
            }
        } else {
            pendingShow = false;
        }
    }

    private boolean hasTarget() {
        // Which field counts depends on the device type. Each stays null until the first
        // onCreateMenu or onContentReady that runs while connected.
        return isTablet ? spinnerView != null : syncMenuItem != null;
    }
}

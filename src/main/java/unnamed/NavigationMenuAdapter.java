/*
 * Drawer menu adapter that builds the items search, recents, watched, an optional account entry,
 * settings and about, each with its own Action. The adapter keeps its own items list and pushes it
 * into the base adapter with setItems after every change. onEvent replaces the watched entry when
 * a WatchListState arrives and rebuilds the account entry on a social state event. getView marks
 * as enabled only the row whose title matches the selected id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.activity.InformationActivity;
import net.brasaro.android.activity.RecentSearchListActivity;
import net.brasaro.android.activity.SettingsActivity;
import net.brasaro.android.activity.WatchedSearchListActivity;
import net.brasaro.android.activity.social.SocialLoginChoiceActivity;
import net.brasaro.android.activity.social.SocialManageAccountActivity;
import net.brasaro.android.api.ApplicationServices;
import net.brasaro.android.api.delegates.Action;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.utility.ActivityNavigatorImpl;
import net.brasaro.social.SocialServiceRegistry;

public final class NavigationMenuAdapter extends ObservableListAdapter<NavigationMenuAdapter.MenuItem> implements EventReceiver {
    /**
     * Kept so that refresh can remove this exact instance before inserting its replacement.
     */
    private MenuItem accountItem;
    private final Activity host;
    private final List<MenuItem> items;
    /**
     * Compared with each item's titleId; only the matching row is enabled.
     */
    private final int selectedItemId;
    private final AnalyticsTracker2 tracker = new AnalyticsTracker2();

    public NavigationMenuAdapter(Activity host2, int selectedItemId2) {
        this.host = host2;
        this.selectedItemId = selectedItemId2;
        this.items = new ArrayList();
        this.items.add(new MenuItem(R.string.menu_search, R.drawable.ic_menu_drawer_search, new SearchDrawerAction(host2, this.tracker)));
        this.items.add(new MenuItem(R.string.menu_recents, R.drawable.ic_menu_drawer_recent, new NavigateToActivityAction(host2.getClass(), RecentSearchListActivity.class, new ActivityNavigatorImpl(host2), new DrawerRecentsAction(this.tracker))));
        // The watched entry must sit at index 2, because onEvent replaces whatever is there.
        this.items.add(createWatchedItem("0"));
        // Must run after the first three items are added, because the account entry is inserted at
        // index 3.
        addAccountItem(host2, this.items, this.tracker);
        this.items.add(new MenuItem(R.string.menu_settings, R.drawable.ic_menu_drawer_settings, new NavigateToActivityAction(host2.getClass(), SettingsActivity.class, new ActivityNavigatorImpl(host2), new DrawerSettingsAction(this.tracker))));
        this.items.add(new MenuItem(R.string.menu_about, R.drawable.ic_menu_drawer_about, new NavigateToActivityAction(host2.getClass(), InformationActivity.class, new ActivityNavigatorImpl(host2), new DrawerAboutAction(this.tracker))));
        setItems(this.items);
    }

    /**
     * Does nothing when social features are off; otherwise it picks the manage-account or the
     * login screen based on the current sign-in state.
     */
    private void addAccountItem(Activity host2, List<MenuItem> items, AnalyticsTracker2 tracker2) {
        if (ApplicationServices.socialEnabled) {
            if (SocialServiceRegistry.getInstance().getAccountManager().isSignedIn()) {
                this.accountItem = new MenuItem(R.string.menu_my_account_manage, R.drawable.ic_menu_drawer_account, new NavigateToActivityAction(host2.getClass(), SocialManageAccountActivity.class, new ActivityNavigatorImpl(host2), new DrawerAccountAction(tracker2)));
            } else {
                this.accountItem = new MenuItem(R.string.menu_my_account_login, R.drawable.ic_menu_drawer_account, new NavigateToActivityAction(host2.getClass(), SocialLoginChoiceActivity.class, new ActivityNavigatorImpl(host2), new DrawerLogInAction(tracker2)));
            }
            items.add(3, this.accountItem);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view = (LinearLayout) convertView;
        if (view == null) {
            view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_menu_row, null);
        }
        MenuItem item = getItemAt(position);
        // Enabled marks the row for the current screen; every other row is disabled.
        view.setEnabled(this.selectedItemId == item.titleId);
        ((ImageView) view.findViewById(R.id.cell_menu_row_icon)).setImageResource(item.iconId);
        ((TextView) view.findViewById(R.id.cell_menu_row_text)).setText(item.titleId);
        ((TextView) view.findViewById(R.id.cell_menu_row_info)).setText(item.subtitle);
        return view;
    }

    /**
     * Removing a null or absent entry changes nothing. If social features are now off, the old
     * entry is removed and not replaced.
     */
    public final void refresh() {
        this.items.remove(this.accountItem);
        addAccountItem(this.host, this.items, this.tracker);
        setItems(this.items);
    }

    /**
     * Uses the four-argument MenuItem constructor, which supplies the watched-entry title and icon
     * itself.
     */
    private MenuItem createWatchedItem(String count) {
        return new MenuItem(R.string.flightstatus_watched_title, R.drawable.ic_menu_drawer_watched, new NavigateToActivityAction(this.host.getClass(), WatchedSearchListActivity.class, new ActivityNavigatorImpl(this.host), new SessionEndAction()), count);
    }

    @Override
    public final void onEvent(Object state, Class eventClass) {
        // The items list is changed on the calling thread, but the adapter is updated through
        // runOnUiThread.
        if (eventClass == WatchListState.class) {
            String watchedCount = Integer.toString(((WatchListState) state).watches.size());
            // Assumes the watched entry is still at index 2, which holds only while the account
            // entry is inserted after it.
            this.items.remove(2);
            this.items.add(2, createWatchedItem(watchedCount));
            this.host.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    NavigationMenuAdapter.this.setItems(NavigationMenuAdapter.this.items);
                }
            });
        } else if (eventClass == EventBus.SocialStateEvent.class) {
            // Unlike the watch-list branch, this calls setItems on the calling thread.
            refresh();
        }
    }

    public final class MenuItem {
        public final int titleId;
        public final int iconId;
        public final Action action;
        public final String subtitle;

        public MenuItem(int titleId, int iconId, Action action) {
            this.titleId = titleId;
            this.iconId = iconId;
            this.action = action;
            // An empty subtitle lets getView call setText without a null check.
            this.subtitle = "";
        }

        public MenuItem(int titleId, int iconId, Action action, String subtitle) {
            // title and icon are always those of the watched-searches entry
            this.titleId = R.string.flightstatus_watched_title;
            this.iconId = R.drawable.ic_menu_drawer_watched;
            this.action = action;
            this.subtitle = subtitle;
        }
    }
}

package unnamed;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.utility.ActivityNavigator;
import net.brasaro.android.utility.UiNavigator;
import net.brasaro.android.utility.ViewProvider;

/**
 * The watch action of a results screen: for the search the screen was started with
 * (EXTRA_SEARCH_PARAMETERS), it shows whether the search is watched and a tap watches it or stops
 * watching it. The watched state follows the watch manager's WatchListState while the screen is
 * resumed. The navigator is taken for the screen's navigation; the watch action itself opens no
 * other screen.
 */
public final class WatchedSearchActivityListener extends ActivityLifecycleBase implements EventReceiver {
    private final WatchedSearchTracking tracker;
    private final EventBus eventBus;
    private final UiNavigator screen;
    private final ViewProvider views;
    /** The id of the watch of this screen's search, null while it is not watched. */
    private String watchId;

    public WatchedSearchActivityListener(WatchedSearchTracking tracker, EventBus eventBus, ActivityNavigator navigator,
                                         UiNavigator screen, ViewProvider views) {
        this.tracker = tracker;
        this.eventBus = eventBus;
        this.screen = screen;
        this.views = views;
    }

    private Search getSearch() {
        return (Search) screen.getIntent().getSerializableExtra("EXTRA_SEARCH_PARAMETERS");
    }

    @Override
    public void onResume() {
        eventBus.register(this, WatchListState.class);
        eventBus.post(new ItinerarySearchEvent(getSearch()), ItinerarySearchEvent.class);
        eventBus.post(new RefreshWatchesEvent(0), RefreshWatchesEvent.class);
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        if (eventClass == WatchListState.class) {
            Search search = getSearch();
            String found = null;
            for (WatchedSearch watch : ((WatchListState) event).watches) {
                if (search != null && search.isSameAs(watch.search)) {
                    found = watch.searchId;
                }
            }
            boolean changed = found == null ? watchId != null : !found.equals(watchId);
            watchId = found;
            if (changed) {
                screen.invalidateOptionsMenu();
            }
        }
    }

    /** Only itinerary searches can be watched, so other screens get no watch action. */
    @Override
    public boolean onCreateMenu(Menu menu) {
        Search search = getSearch();
        if (search == null || !search.isItinerary()) {
            return false;
        }
        final boolean watched = watchId != null;
        MenuItem item = menu.add(Menu.NONE, R.id.menuitem_watch, 1, watched ? R.string.watched_remove : R.string.watched_add);
        ActionProvider provider = views.createView(new UiModel(watched, new Runnable() {
            @Override
            public void run() {
                toggle(watched);
            }
        }));
        // Below 480dp the bar's sort label needs the room, so the overflow menu keeps the item.
        boolean room = provider.getContext().getResources().getConfiguration().screenWidthDp >= 480;
        MenuItemCompat.setShowAsAction(item, room ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setActionProvider(item, provider);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuitem_watch) {
            toggle(watchId != null);
            return true;
        }
        return false;
    }

    private void toggle(boolean watched) {
        if (watched) {
            tracker.setWatchedOff();
            eventBus.post(new RemoveWatchEvent(watchId), RemoveWatchEvent.class);
        } else {
            tracker.setWatchedOn();
            eventBus.post(new AddWatchEvent(getSearch()), AddWatchEvent.class);
        }
    }
}

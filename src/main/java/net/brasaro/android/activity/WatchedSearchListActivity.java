/*
 * Lists the user's watched searches and lets them open, delete or clear them. Two dialogs are
 * registered by tag in onCreate; a delete request from the list stores the search id in
 * itemToDelete and shows the delete dialog, whose confirm button posts a RemoveWatchEvent for that
 * id. While resumed the activity listens on the event bus: each WatchListState toggles the empty
 * message, sets the Boolean the clear menu item reads, and rebuilds the id-to-search map that
 * clicks are resolved against. A click opens an itinerary or search results screen with a copy of
 * the search; the screen closes after clearing or when the last watch disappears.
 */
package net.brasaro.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import net.brasaro.android.AppServices;
import net.brasaro.android.R;
import net.brasaro.android.api.analytics.UserContext;
import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.DrawerControllerFactory;
import net.brasaro.android.ui.dialog.DelegatedDialogProvider;
import net.brasaro.android.ui.dialog.DialogButtonSpec;
import net.brasaro.android.ui.dialog.DialogOptions;
import net.brasaro.android.ui.dialog.WatchedClearDialogs;
import net.brasaro.android.ui.dialog.WatchedDeleteDialogs;

import unnamed.ActivityViewHolder;
import unnamed.ClearWatchesEvent;
import unnamed.MenuItemPlugin;
import unnamed.ModalExitTransition;
import unnamed.RecentSearchStore2;
import unnamed.RefreshWatchesEvent;
import unnamed.RemoveWatchEvent;
import unnamed.SettingsMenuItemFinishing;
import unnamed.WatchListPresenter;
import unnamed.WatchListState;
import unnamed.WatchedDeleteRequest;
import unnamed.WatchedSearch;
import unnamed.WatchedSearchAdapter;
import unnamed.WatchedSearchClicked;
import unnamed.WatchedSearchHelper;
import unnamed.WatchedSearchTracker;

public class WatchedSearchListActivity extends BrasaroFragmentActivity implements EventReceiver {

    /**
     * Search id awaiting delete confirmation; saved in onSaveInstanceState and restored in
     * onPrepareViews so the dialog still deletes the right item after recreation.
     */
    String itemToDelete;
    /**
     * False until the first non-empty WatchListState arrives.
     */
    boolean hasWatchedSearches = false;
    Search selectedSearch;

    private static final String STATE_ITEM_TO_DELETE = "STATE_ITEM_TO_DELETE";

    private View noWatchedMessage;

    /**
     * No title text from here; setupViews sets the action bar title from a resource.
     */
    @Override
    protected final String getTitleText() {
        return null;
    }

    private WatchListPresenter searchStore;
    /**
     * Replaced wholesale on each WatchListState; ids from WatchedSearchClicked are looked up here.
     */
    private Map<String, Search> searchesById = new HashMap<String, Search>();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_ITEM_TO_DELETE, itemToDelete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLifecycleDispatcher().addEntry(new ActivityViewHolder(this, R.layout.activity_watched_drawer));

        // Registered by tag now and shown later through getDialog().show or the menu item; get
        // builds fresh options on every call.
        showDialog2(new DelegatedDialogProvider(WatchedClearDialogs.TAG, new DialogDelegate() {
            @Override
            public Object get() {
                return new DialogOptions.Builder()
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WatchedSearchTracker.getInstance().clearWatched();
                                AppServices.getEventBus().post(new ClearWatchesEvent(), ClearWatchesEvent.class);

                                dialog.dismiss();
                                // Clearing removes the watches, so the list screen closes once the
                                // clear event is posted.
                                finish();
                            }
                        })
                        .build();
            }
        }));

        showDialog2(new DelegatedDialogProvider(WatchedDeleteDialogs.TAG, new DialogDelegate() {
            @Override
            public Object get() {
                return new DialogOptions.Builder()
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WatchedSearchTracker.getInstance().deleteWatched();
                                // itemToDelete is read when the button is tapped, not when the
                                // provider was registered.
                                AppServices.getEventBus().post(new RemoveWatchEvent(itemToDelete), RemoveWatchEvent.class);

                                dialog.dismiss();
                            }
                        })
                        .build();
            }
        }));

        getLifecycleDispatcher().addEntry(
                DrawerControllerFactory.createDrawerController(this,
                        getSupportActionBar(), R.string.flightstatus_watched_title));

        getLifecycleDispatcher().addEntry(new WatchedSearchHelper(this, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }));

        getLifecycleDispatcher().addEntry(new ModalExitTransition(this));

        // The drawer, helper and exit transition entries are in the dispatcher before the base
        // onCreate adds its own and dispatches create.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onPrepareViews(Bundle savedInstanceState) {
        super.onPrepareViews(savedInstanceState);
        // Null on a fresh start, which leaves itemToDelete null.
        if (savedInstanceState != null) {
            itemToDelete = savedInstanceState.getString(STATE_ITEM_TO_DELETE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppServices.getFavouriteSearches().register(this);

        AppServices.getEventBus().register(this, WatchListState.class);
        AppServices.getEventBus().register(this, WatchedDeleteRequest.class);
        AppServices.getEventBus().register(this, WatchedSearchClicked.class);

        // Posted only after the three subscriptions above are in place.
        AppServices.getEventBus().post(new RefreshWatchesEvent(1), RefreshWatchesEvent.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops this activity's event-bus subscriptions; onResume renews them.
        AppServices.getEventBus().unregister(this);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        getLifecycleDispatcher().addEntry(new SettingsMenuItemFinishing(this));

        // The delegate reads hasWatchedSearches when invoked rather than capturing its current
        // value, so it reflects the latest WatchListState.
        getLifecycleDispatcher().addEntry(new MenuItemPlugin(getDialog(), new DialogButtonSpec(R.id.menuitem_clear_favourite_searches,
                R.string.favouritesearches_clear,
                3,
                131072,
                android.R.drawable.ic_menu_delete,
                0,
                WatchedClearDialogs.TAG,
                new DialogDelegate<Boolean>() {
                    @Override
                    public Boolean get() {
                        return hasWatchedSearches;
                    }
                }
        )));

        noWatchedMessage = findViewById(R.id.no_watched_message);

        // By default the no items message is visible, and we only hide it
        // when items are present
        noWatchedMessage.setVisibility(View.VISIBLE);

        // Created here and released in onDestroy, so onDestroy expects setupViews to have run.
        searchStore = AppServices.createSearchTask(0);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(new WatchedSearchAdapter(searchStore, this));

        getSupportActionBar().setTitle(R.string.flightstatus_watched_title);

    }

    @Override
    protected void onDestroy() {
        searchStore.unregister();
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event, Class aClass) {
        if (aClass == WatchListState.class) {
            WatchListState watchListState = (WatchListState) event;

            // An empty list shows the message and makes the clear item's delegate return false.
            if (watchListState.watches.isEmpty()) {
                hasWatchedSearches = false;
                noWatchedMessage.setVisibility(View.VISIBLE);
            } else {
                hasWatchedSearches = true;

                selectedSearch = watchListState.watches.get(0).search;
                noWatchedMessage.setVisibility(View.GONE);
            }

            // True only when the previous state had entries and this one has none, such as 2
            // watches followed by 0; an empty first state finds the map empty, so the screen stays
            // open with the message.
            boolean allRemoved = !searchesById.isEmpty() && watchListState.watches.isEmpty();

            if (allRemoved) {
                finish();
            } else {
                // Rebuilt rather than merged, so ids missing from the new state stop resolving.
                searchesById.clear();
                for (WatchedSearch watched : watchListState.watches) {
                    searchesById.put(watched.searchId, watched.search);
                }
            }
        } else if (aClass == WatchedDeleteRequest.class) {
            itemToDelete = ((WatchedDeleteRequest) event).searchId;
            // The id is stored before the dialog opens because its confirm listener reads
            // itemToDelete.
            getDialog().show(WatchedDeleteDialogs.TAG);
        } else if (aClass == WatchedSearchClicked.class) {
            WatchedSearchClicked clicked = (WatchedSearchClicked) event;
            Search search = searchesById.get(clicked.searchId);
            // An unknown id opens nothing, but the click is still tracked below.
            if (search != null) {
                // The window is set on the copy, not on the entry held in searchesById.
                Search searchParams = search.copy();

                RecentSearchStore2 recentSearchStore = RecentSearchStore2.getInstance();
                // Stamps the current window id onto the copy before it is sent.
                searchParams.setWindowId(recentSearchStore.getCurrentWindowId());

                Intent intent;

                // Itineraries open ItineraryResultsActivity and every other search opens
                // RealSearchActivity, both with the search under EXTRA_SEARCH_PARAMETERS.
                if (searchParams.isItinerary()) {
                    intent = new Intent(this, ItineraryResultsActivity.class);
                } else {
                    intent = new Intent(this, RealSearchActivity.class);
                }

                intent.putExtra("EXTRA_SEARCH_PARAMETERS", searchParams);
                RecentSearchStore2.getInstance().attachTo(intent);

                startActivity(intent);
            }
            WatchedSearchTracker.getInstance().onWatchedClicked(UserContext.Watched);
        }
    }
}

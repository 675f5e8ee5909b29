/*
 * Owns the in-memory set of watched searches, keyed by id, and reacts to bus events that add,
 * remove, clear, refresh or reprice them. Each change is saved through the WatchStore and then
 * republished as a WatchListState. A refresh drops long-past trips, posts a PriceQueryEvent for
 * trips needing a new price and marks them in notifiedIds until the matching PriceUpdateEvent
 * arrives, which shifts the current price into lastPrice. refresh() must run to fill the map from
 * storage, since the constructor only registers for events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.brasaro.android.DateRange;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.events.EventBus;
import net.brasaro.android.events.EventReceiver;

public final class WatchManager implements EventReceiver {
    private final Map<String, WatchedSearch> watches = new HashMap<String, WatchedSearch>();
    /**
     * Ids of watches with a price query outstanding; an id is added when the query is posted and
     * removed when its price update arrives.
     */
    private final Set<String> notifiedIds = new HashSet<String>();

    private final WatchStore store;
    private final EventBus eventBus;
    private final DateRange clock;
    private final LocaleInfo settings;

    public WatchManager(EventBus eventBus,
                        WatchStore store,
                        DateRange clock,
                        LocaleInfo settings) {
        this.store = store;
        this.eventBus = eventBus;
        this.clock = clock;
        this.settings = settings;
        eventBus.register(this, AddWatchEvent.class);
        eventBus.register(this, RemoveWatchEvent.class);
        eventBus.register(this, WatchListRequestEvent.class);
        eventBus.register(this, RefreshWatchesEvent.class);
        eventBus.register(this, ClearWatchesEvent.class);
        eventBus.register(this, AddWatchesEvent.class);
        eventBus.register(this, HomeSearchEvent.class);
        eventBus.register(this, ItinerarySearchEvent.class);
        eventBus.register(this, MultiBookingEvent.class);
        eventBus.register(this, PriceUpdateEvent.class);
    }

    /** The bus the watches' events travel on (price queries go out on it). */
    public final EventBus getEventBus() {
        return eventBus;
    }

    public final void refresh() {
        watches.clear();
        for (WatchedSearch search : store.load()) {
            // Keyed by searchId, so a stored list with repeated ids keeps only the last watch of
            // each id.
            watches.put(search.searchId, search);
        }
    }

    @Override
    public final void onEvent(Object event, Class eventClass) {
        if (eventClass == RefreshWatchesEvent.class) {
            RefreshWatchesEvent request = (RefreshWatchesEvent) event;
            // lowest flag bit: expire old watches, query prices and reset stale ones
            if ((request.flags & 1) != 0) {
                boolean dirty = false;
                // Iterates over a copy of the values because the loop removes and replaces map
                // entries, which would break iteration over the live view.
                ArrayList<WatchedSearch> expired = new ArrayList<WatchedSearch>(watches.values());
                for (WatchedSearch search : expired) {
                    // outbound date more than 28 days ago
                    if (clock.getStartDate().getTime() - 2419200000L > search.search.getOutboundDate().getDate().getTime()) {
                        watches.remove(search.searchId);
                        dirty = true;
                        continue;
                    }
                    // future trip without a pending query, last updated over a day ago or priced for other settings
                    if (clock.getEndDate().before(search.search.getOutboundDate().getDate()) &&
                            !notifiedIds.contains(search.searchId) &&
                            (clock.getStartDate().getTime() > search.updatedAt.getTime() + 86400000L ||
                                isStale(search.currentPrice))) {
                        // Worked case: updatedAt two days before the start date exceeds the
                        // one-day gap of 86400000 ms, so a query goes out; UNSET_DATE, 123 ms
                        // after the epoch, qualifies for any start date more than a day past the
                        // epoch. The price test uses the price held before the resets below.
                        eventBus.post(new PriceQueryEvent(search), PriceQueryEvent.class);
                        notifiedIds.add(search.searchId);
                    }
                    // A price fetched under other country, currency or language settings is
                    // replaced by NO_PRICE; reassigning search lets the lastPrice check below
                    // start from the updated watch, so both resets survive.
                    if (isStale(search.currentPrice)) {
                        search = new WatchedSearch(search.search, search.searchId, WatchedSearch.NO_PRICE, search.lastPrice, search.updatedAt);
                        watches.put(search.searchId, search);
                        dirty = true;
                    }
                    if (isStale(search.lastPrice)) {
                        search = new WatchedSearch(search.search, search.searchId, search.currentPrice, WatchedSearch.NO_PRICE, search.updatedAt);
                        watches.put(search.searchId, search);
                        dirty = true;
                    }
                }
                if (dirty) {
                    // Storage is written only when something was dropped or reset.
                    persistWatches();
                }
            }
            // These run on every refresh, whatever the flags.
            removeInvalid();
            publishWatches();
        } else if (eventClass == RemoveWatchEvent.class) {
            RemoveWatchEvent removeRequest = (RemoveWatchEvent) event;
            WatchedSearch removed = watches.remove(removeRequest.searchId);
            // Removing an unknown id saves and publishes nothing.
            if (removed != null) {
                persistWatches();
                publishWatches();
            }
        } else if (eventClass == AddWatchEvent.class) {
            AddWatchEvent request = (AddWatchEvent) event;
            // Single adds stop at 25 watches; further requests only get a WatchLimitReachedEvent.
            if (watches.size() < 25) {
                Search search = request.search;
                // A null search is ignored silently, without WatchAddedEvent.
                if (search != null) {
                    String id = UUID.randomUUID().toString();
                    search = search.copy();
                    search.reset();
                    // A new watch has no prices and the UNSET_DATE update time, so a refresh with
                    // the query flag asks for its price while the trip is still ahead.
                    WatchedSearch watched = new WatchedSearch(search, id, WatchedSearch.NO_PRICE, WatchedSearch.NO_PRICE, WatchedSearch.UNSET_DATE);
                    watches.put(id, watched);
                    persistWatches();
                    publishWatches();
                    eventBus.post(new WatchAddedEvent(), WatchAddedEvent.class);
                }
            } else {
                eventBus.post(new WatchLimitReachedEvent(), WatchLimitReachedEvent.class);
            }

        } else if (eventClass == WatchListRequestEvent.class) {
            publishWatches();
        } else if (eventClass == ClearWatchesEvent.class) {
            watches.clear();
            persistWatches();
            publishWatches();
        } else if (eventClass == HomeSearchEvent.class) {
            WatchedSearchTracker.getInstance().searchFromHome();
            HomeSearchEvent searchRequest = (HomeSearchEvent) event;
            if (searchRequest != null) {
                // Matching uses Search's equals and hashCode against the watched searches.
                Map<Search, String> searchMap = buildPriceMap();
                if (searchMap.containsKey(searchRequest.search)) {
                    WatchedSearchTracker.getInstance().openWatchedSearchFromHome();
                }
            }
        } else if (eventClass == ItinerarySearchEvent.class) {
            WatchedSearchTracker.getInstance().itinerarySearch();
            ItinerarySearchEvent priceRequest = (ItinerarySearchEvent) event;
            if (priceRequest != null) {
                Map<Search, String> searchMap = buildPriceMap();
                if (searchMap.containsKey(priceRequest.search)) {
                    WatchedSearchTracker.getInstance().itineraryWatchedSearch();
                }
            }
        } else if (eventClass == MultiBookingEvent.class) {
            MultiBookingEvent purchaseEvent = (MultiBookingEvent) event;
            // The booking is forwarded to the analytics bus before any watch matching.
            AnalyticsInitializer.eventBus.post(new PurchaseEvent(purchaseEvent.search, purchaseEvent.booking, purchaseEvent.bookingDetails), PurchaseEvent.class);
            WatchedSearchTracker.getInstance().bookedSearch();
            if(purchaseEvent != null){
                Map<Search, String> searchMap = buildPriceMap();
                if (searchMap.containsKey(purchaseEvent.search)) {
                    WatchedSearchTracker.getInstance().bookedWatchedSearch();
                }
            }
        } else if (eventClass == AddWatchesEvent.class) {
            addSearches((AddWatchesEvent) event);

        } else if (eventClass == PriceUpdateEvent.class) {
            PriceUpdateEvent priceUpdate = (PriceUpdateEvent) event;
            new StringBuilder("Update received for ").append(priceUpdate.searchId);
            // Removing first means an update for a deleted watch is dropped.
            WatchedSearch existing = watches.remove(priceUpdate.searchId);
            if (existing != null) {
                WatchedSearch.Price price = WatchedSearch.NO_PRICE;
                if (priceUpdate.price != null) {
                    // Prices are stamped with the current settings in the same slots isStale later
                    // checks: country code as billing country, getLocale() as currency, language
                    // code as language.
                    price = new WatchedSearch.Price(clock.getStartDate(),
                            priceUpdate.price.floatValue(),
                            settings.getCountryCode(),
                            settings.getLocale(),
                            settings.getLanguageCode());
                }
                // The previous current price becomes lastPrice, and updatedAt moves to the clock's
                // start date.
                watches.put(existing.searchId, new WatchedSearch(existing.search, existing.searchId, price, existing.currentPrice, clock.getStartDate()));
                // Clearing the pending mark lets a later refresh query this watch again.
                notifiedIds.remove(existing.searchId);
                persistWatches();
                publishWatches();
            }
        }
    }

    /**
     * Unlike a single add, this path applies no 25-watch limit and uses each Search as given; it
     * saves and publishes once per added search, so three searches mean three saves and three
     * WatchListState posts.
     */
    private void addSearches(AddWatchesEvent request) {
        for (Search toAdd : request.searches) {
            if(toAdd != null){
                String id = UUID.randomUUID().toString();
                WatchedSearch watchedSearch = new WatchedSearch(toAdd, id, WatchedSearch.NO_PRICE, WatchedSearch.NO_PRICE, WatchedSearch.UNSET_DATE);
                watches.put(id, watchedSearch);
                persistWatches();
                publishWatches();

            }
        }
    }

    private boolean isStale(WatchedSearch.Price price) {
        // NO_PRICE is never stale; any other price is stale as soon as one of the three current
        // settings differs from those it was fetched under.
        return price != WatchedSearch.NO_PRICE &&
                (!settings.getCountryCode().equals(price.billingCountry)
                || !settings.getLocale().equals(price.currency)
                || !settings.getLanguageCode().equals(price.language));
    }

    private void publishWatches() {
        Map<Search, String> searchMap = buildPriceMap();

        // The state copies the watches and ids and the search map is freshly built, so later
        // changes here leave a posted snapshot unchanged.
        eventBus.post(new WatchListState(watches.values(), searchMap, notifiedIds), WatchListState.class);
    }

    private Map<Search, String> buildPriceMap() {
        Map<Search, String> searchMap = new HashMap<Search, String>();
        // Equal searches collapse to one key, keeping whichever id is met last in the map's
        // iteration order.
        for(WatchedSearch search : watches.values()){
            searchMap.put(search.search, search.searchId);
        }
        return searchMap;
    }

    private void persistWatches() {
        // A snapshot list is passed rather than the live values view.
        store.save(new ArrayList<WatchedSearch>(watches.values()));
    }

    private void removeInvalid() {
        ArrayList<String> toRemove = new ArrayList<String>();
        for (WatchedSearch search : watches.values()) {
            // Places are resolved first; a watch whose origin or destination is still null
            // afterwards is dropped.
            search.search.resolvePlaces();
            if (search.search.getOrigin() == null || search.search.getDestination() == null) {
                toRemove.add(search.searchId);
            }
        }

        // Ids are collected first and removed afterwards, since removing during the values loop
        // would break iteration.
        for (String id : toRemove) {
            watches.remove(id);
        }

        // Saves but does not publish; the refresh handler publishes right after.
        if (!toRemove.isEmpty()) {
            persistWatches();
        }
    }
}

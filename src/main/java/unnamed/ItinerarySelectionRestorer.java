/*
 * On each resume, looks up the stored activity entry at the index saved under
 * ACTIVITY_INTENTS_INDEX. If that entry carries an itinerary marked as modified, it pushes the
 * itinerary into the results filter and refreshes the itinerary adapter from the filter's list.
 */
package unnamed;

import net.brasaro.android.api.delegates.DialogDelegate;
import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.api.searchresults.filters.ItinerariesSearchResultsFilter;

public final class ItinerarySelectionRestorer extends ActivityLifecycleBase {
    private IntentStore activityHolder;
    private final RecentSearchStore2 intentStore;
    private final DialogDelegate<ItinerariesSearchResultsFilter> filterDelegate;
    private final DialogDelegate<ItineraryAdapter> itineraryDelegate;

    public ItinerarySelectionRestorer(IntentStore activityHolder,
                                      DialogDelegate<ItinerariesSearchResultsFilter> filterDelegate,
                                      DialogDelegate<ItineraryAdapter> itineraryDelegate) {
        // The public constructor takes its store from RecentSearchStore2.create(), and the private
        // one accepts any store.
        this(activityHolder, RecentSearchStore2.create(), filterDelegate, itineraryDelegate);
    }

    private ItinerarySelectionRestorer(IntentStore activityHolder,
                                       RecentSearchStore2 intentStore,
                                       DialogDelegate<ItinerariesSearchResultsFilter> filterDelegate,
                                       DialogDelegate<ItineraryAdapter> itineraryDelegate) {
        this.activityHolder = activityHolder;
        this.intentStore = intentStore;
        this.filterDelegate = filterDelegate;
        this.activityHolder = activityHolder;
        this.itineraryDelegate = itineraryDelegate;
    }

    @Override
    public final void onResume() {
        // -1 is the fallback when no index was saved.
        int index = activityHolder.getInt("ACTIVITY_INTENTS_INDEX", -1);
        IntentStore item = intentStore.getItem(index);
        Itinerary itinerary = item != null ? (Itinerary)item.getSerializable("EXTRA_ITINERARY") : null;
        if (itinerary != null && itinerary.isModified()) {
            filterDelegate.get().updateItinerary(itinerary);
            // The filter is updated first so that getItineraries returns a list that already
            // includes the changed itinerary.
            itineraryDelegate.get().setItineraries(filterDelegate.get().getItineraries());
        }
    }
}

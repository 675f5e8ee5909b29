package net.brasaro.android.ui.filters;

import net.brasaro.android.api.SearchSettings;
import net.brasaro.android.api.model.ItineraryFilterOptions;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

import unnamed.DeviceInfo;

/**
 * Itinerary option state that combines the search result, the search settings and a device flag.
 */
public final class ItineraryFilterState implements ItineraryFilterOptions {

    private final ItinerariesSearchResult searchResult;
    private final SearchSettings settings;
    private DeviceInfo flagSource;

    public ItineraryFilterState(DeviceInfo flagSource, SearchSettings settings,
                                ItinerariesSearchResult searchResult) {
        this.flagSource = flagSource;
        this.settings = settings;
        this.searchResult = searchResult;
    }

    @Override
    public final boolean isOptionAvailable() {
        // Available only if the result offers the option and the settings are not enabled.
        return searchResult.isOptionAvailable() && !settings.isEnabled();
    }

    @Override
    public final boolean isOptionSet() {
        return searchResult.isOptionSet();
    }

    @Override
    public final boolean isOptionEnabled() {
        return searchResult.isOptionEnabled();
    }

    @Override
    public final boolean isLargeScreen() {
        return flagSource.isLargeScreen();
    }
}

package net.brasaro.android.ui.filters;

import net.brasaro.android.api.FilterRangeChecker;
import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

import unnamed.DeviceInfo;

/**
 * Which optional filters a result offers, from the result's stats and the device: a filter is
 * offered when the result leaves a choice to make.
 */
public final class ItineraryFilterState implements FilterAvailability {

    private final ItinerariesSearchResult searchResult;
    private final FilterRangeChecker settings;
    private DeviceInfo flagSource;

    public ItineraryFilterState(DeviceInfo flagSource, FilterRangeChecker settings,
                                ItinerariesSearchResult searchResult) {
        this.flagSource = flagSource;
        this.settings = settings;
        this.searchResult = searchResult;
    }

    @Override
    public final boolean isMobile() {
        // Mobile sites only matter on a phone.
        return !flagSource.isTablet();
    }

    @Override
    public final boolean isAirport() {
        return searchResult.getFilterStats().getOriginPlaces().size() > 1
                || searchResult.getFilterStats().getDestinationPlaces().size() > 1;
    }

    @Override
    public final boolean isAirline() {
        return searchResult.getFilterStats().getCarrierStats().size() > 1;
    }

    @Override
    public final boolean isDuration() {
        // A duration limit outside the new result's range stays editable.
        return searchResult.getFilterStats().getMaxDuration() > searchResult.getFilterStats().getMinDuration()
                || settings.isDurationOutOfRange();
    }
}

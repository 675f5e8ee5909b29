/*
 * Collects the payload types posted for the day view and its filter screens. A few classes hold
 * data in public final fields set once by the constructor: a filter, a filter with its
 * availability and stats, or a search result. Others wrap one string behind the StringEvent
 * interface. The rest have no fields at all, so a receiver tells them apart only by their class.
 * None of the classes checks its arguments, so null is stored as given.
 */
package net.brasaro.android.api.events.dayview;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.FilterAvailability;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

public final class DayViewEvents {
    /**
     * Shared read access for every string-carrying event here. Each implementation returns exactly
     * the string passed to its constructor, so code can handle them alike without knowing the
     * concrete class.
     */
    public interface StringEvent {
        String getValue();
    }

    /**
     * Has no fields; as with every empty event class here, only its type carries meaning to a
     * receiver.
     */
    public static class EmptyEventO {
    }

    public static class EmptyEventN {
    }

    /**
     * Bundles a filter with its availability and stats so a receiver gets all three in one object.
     * The references are kept as passed, not copied, so later changes to those objects show
     * through.
     */
    public static class FilterStatsEvent {
        public final Filter filter;
        public final FilterAvailability availability;
        public final FilterStats stats;

        public FilterStatsEvent(Filter filter, FilterAvailability availability, FilterStats stats) {
            this.filter = filter;
            this.availability = availability;
            this.stats = stats;
        }
    }

    public static class FilterEvent {
        public final Filter filter;

        public FilterEvent(Filter filter) {
            this.filter = filter;
        }
    }

    /**
     * Keeps the search result reference as given; the result object itself is not copied.
     */
    public static class SearchResultsEvent {
        public final ItinerariesSearchResult searchResult;

        public SearchResultsEvent(ItinerariesSearchResult searchResult) {
            this.searchResult = searchResult;
        }
    }

    /**
     * SortStringEventA and SortStringEventB have identical bodies, so only the class tells which
     * one was posted, and a receiver must check for each type separately.
     */
    public static class SortStringEventA implements StringEvent {
        private final String value;

        public SortStringEventA(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    public static class SortStringEventB implements StringEvent {
        private final String value;

        public SortStringEventB(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    /**
     * Same shape as FilterEvent; the two differ only in type, so receivers that match on class
     * treat them as distinct events.
     */
    public static class FilterSelectedEvent {
        public final Filter filter;

        public FilterSelectedEvent(Filter filter) {
            this.filter = filter;
        }
    }

    /**
     * Paired with FilterStringEventB below, which has an identical body; as with the sort string
     * events, only the class differs.
     */
    public static class FilterStringEventA implements StringEvent {
        private final String value;

        public FilterStringEventA(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    public static class FilterStringEventB implements StringEvent {
        private final String value;

        public FilterStringEventB(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    /**
     * Another run of field-less marker classes; creating one needs no arguments, and every
     * instance of one class is interchangeable with any other.
     */
    public static class EmptyEventM {
    }

    public static class EmptyEventI {
    }

    public static class EmptyEventJ {
    }

    public static class EmptyEventH {
    }

    public static class EmptyEventG {
    }

    public static class EmptyEventB {
    }

    public static class EmptyEventE {
    }

    public static class EmptyEventA {
    }

    public static class EmptyEventD {
    }

    public static class EmptyEventF {
    }

    public static class EmptyEventR {
    }

    public static class EmptyEventC {
    }

    public static class EmptyEventU {
    }

    // Events the day view and its filter screens post by name.

    public static class ResultsShownEvent {
    }

    public static class ClearFiltersRequestedEvent {
    }

    public static class ClearFiltersGateOpenEvent {
    }

    public static class ClearFiltersGateClosedEvent {
    }

    public static class ClearFiltersOverflowClickedEvent {
    }

    public static class ClearHiddenResultsClickedEvent {
    }

    public static class FiltersClickableEvent {
    }

    public static class FiltersNonClickableEvent {
    }

    public static class FiltersClearedEvent {
    }

    public static class FilterBarClickedEvent {
    }

    public static class FilterSaveClickedEvent {
    }

    public static class FilterCloseClickedEvent {
    }

    public static class FilterBackPressedEvent {
    }

    public static class BackPressedEvent {
    }

    public static class PositiveButtonEvent {
    }

    public static class AfterPositiveButtonEvent {
    }

    public static class NegativeButtonEvent {
    }

    public static class DialogAcceptedEvent {
    }

    public static class DialogCompletedEvent {
    }

    public static class DialogDismissedEvent {
    }

    /**
     * A filter bar asks to reset one filter: "airport", "stops", "duration", "time" or "airline".
     */
    public static class FilterResetEvent implements StringEvent {
        private final String value;

        public FilterResetEvent(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }

        /**
         * Returns the same string as getValue. The constructor does not check it against the
         * listed filter names, so any string, including null, comes back unchanged.
         */
        public final String getFilterName() {
            return value;
        }
    }

    /**
     * A filter tab was picked; the value is its key.
     */
    public static class FilterTabSelectedEvent implements StringEvent {
        private final String value;

        public FilterTabSelectedEvent(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }

    /**
     * The overflow menu of a filter was opened; the value is its key.
     */
    public static class FilterOverflowClickedEvent implements StringEvent {
        private final String value;

        public FilterOverflowClickedEvent(String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return value;
        }
    }
}

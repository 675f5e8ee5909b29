package net.brasaro.android.api.events.dayview;

import net.brasaro.android.api.model.Filter;
import net.brasaro.android.api.model.FilterOption;
import net.brasaro.android.api.model.filterStats.FilterStats;
import net.brasaro.android.api.searchresults.ItinerariesSearchResult;

/**
 * Event types for the day view. The empty classes carry no data, so only their type tells one from
 * another, and each must stay a distinct class.
 */
public final class DayViewEvents {
    /**
     * Shared by the four string events so their value can be read without knowing the concrete
     * type.
     */
    public interface StringEvent {
        String getValue();
    }

    public static class EmptyEventO {
    }

    public static class EmptyEventN {
    }

    public static class FilterStatsEvent {
        public final Filter filter;
        public final FilterOption option;
        public final FilterStats filterStats;

        /**
         * Fields are stored as given; none is checked for null.
         */
        public FilterStatsEvent(Filter filter, FilterOption option, FilterStats filterStats) {
            this.filter = filter;
            this.option = option;
            this.filterStats = filterStats;
        }
    }

    public static class FilterEvent {
        public final Filter filter;

        public FilterEvent(Filter filter) {
            this.filter = filter;
        }
    }

    public static class SearchResultsEvent {
        public final ItinerariesSearchResult searchResult;

        public SearchResultsEvent(ItinerariesSearchResult searchResult) {
            this.searchResult = searchResult;
        }
    }

    /**
     * Has the same shape as SortStringEventB; only the class tells the two apart. The value may be
     * null.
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

    public static class FilterSelectedEvent {
        public final Filter filter;

        public FilterSelectedEvent(Filter filter) {
            this.filter = filter;
        }
    }

    /**
     * Has the same shape as FilterStringEventB; only the class tells the two apart. The value may
     * be null.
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
}

package net.brasaro.android.api.model;

/**
 * Which of the optional filters a result can offer: mobile sites, airports, airlines, duration.
 */
public interface FilterAvailability {
    boolean isMobile();

    boolean isAirport();

    boolean isAirline();

    boolean isDuration();
}

/*
 * Declares reads of whether filters persist and whether a filter value was sent to Ga, and a call
 * to mark it sent.
 */
package net.brasaro.android.api.model;

/**
 * The user's filter preferences.
 */
public interface UserSettings {
    boolean isPersistFilters();

    boolean isFilterValueSentToGa();

    void markFilterValueSentToGa();
}

package net.brasaro.android.api.events.dayview.refine;

/**
 * The filter screen's clear button: reset every filter.
 */
public class ClearFiltersEvent {
}

package net.brasaro.android.api.events.dayview.refine;

/**
 * The filter screen's done button: keep the chosen filter.
 */
public class DoneEvent {
}

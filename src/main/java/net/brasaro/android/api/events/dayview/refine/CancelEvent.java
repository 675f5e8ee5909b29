package net.brasaro.android.api.events.dayview.refine;

/**
 * The filter screen's cancel button: drop the changes.
 */
public class CancelEvent {
}

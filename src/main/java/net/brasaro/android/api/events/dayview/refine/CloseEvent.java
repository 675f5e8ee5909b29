package net.brasaro.android.api.events.dayview.refine;

/**
 * The filter screen was closed without a choice: drop the changes.
 */
public class CloseEvent {
}

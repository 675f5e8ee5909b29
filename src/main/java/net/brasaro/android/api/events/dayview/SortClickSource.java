/*
 * Marks a sort click as coming from the action bar or not.
 */
package net.brasaro.android.api.events.dayview;

public enum SortClickSource {
    NonActionbar,
    Actionbar
}

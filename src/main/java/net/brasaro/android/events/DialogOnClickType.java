package net.brasaro.android.events;

/**
 * Which dialog button was pressed.
 */
public enum DialogOnClickType {
    POSITIVE,
    NEGATIVE
}

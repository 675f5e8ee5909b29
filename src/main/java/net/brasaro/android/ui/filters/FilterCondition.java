/*
 * A single boolean test, isAvailable, implemented here by ScreenLocaleCondition.
 */
package net.brasaro.android.ui.filters;

public interface FilterCondition {
    boolean isAvailable();
}

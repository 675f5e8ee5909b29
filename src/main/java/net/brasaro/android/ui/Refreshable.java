/*
 * Declares one callback, refresh, with no arguments or result.
 */
package net.brasaro.android.ui;

public interface Refreshable {
    void refresh();
}

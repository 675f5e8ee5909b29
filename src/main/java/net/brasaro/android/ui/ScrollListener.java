package net.brasaro.android.ui;

import android.view.View;

/**
 * Interface for something that can listen for scroll and item focus events
 */
public interface ScrollListener {

    /**
     * Called when the scroll/layout changes
     */
    void onLayoutChanged(View topView, int topPosition, View bottomView, int bottomPosition, boolean isInitialSetup);

    /**
     * Called when focus changes
     * @param index     Index of the item that has come into focus
     */
    void onItemSelected(int index);
}

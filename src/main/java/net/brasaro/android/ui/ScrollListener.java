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
     * Called when the item's close button was tapped and the item removed
     * @param index     Index the closed item had
     */
    void onWindowClosed(int index);
}

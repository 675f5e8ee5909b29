/*
 * Does nothing for any scroll tracker call: listeners are never stored, reveal has no effect, and
 * the first visible item always reads 0.
 */
package net.brasaro.android.view;

public final class NoOpScrollTracker implements ScrollTracker {

    @Override
    public final int getFirstVisibleItem() {
        return 0;
    }

    @Override
    public final void setFirstVisibleItem(int firstVisibleItem) {

    }

    @Override
    public final void addListener(VisibilityStrategy callback) {

    }

    @Override
    public final void removeListener(VisibilityStrategy callback) {

    }

    @Override
    public final void reveal() {

    }

}

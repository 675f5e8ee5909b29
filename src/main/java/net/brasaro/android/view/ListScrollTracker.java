/*
 * Watches a list's scrolling and tells registered visibility strategies to hide when the list
 * moves down and to show when it moves back up. Moves that reach the end of the list are ignored.
 * The previous first visible position and a shown or hidden state are kept between callbacks, so
 * each strategy is notified once per change. reveal forces a show.
 */
package net.brasaro.android.view;

import android.widget.AbsListView;

import java.util.HashSet;
import java.util.Set;

public final class ListScrollTracker implements AbsListView.OnScrollListener, ScrollTracker {

    private static final int SHOWN = 0;
    private static final int HIDDEN = 1;

    /**
     * A set, so adding the same strategy twice registers it once.
     */
    private final Set<VisibilityStrategy> listeners;
    private int firstVisibleItem;
    private int visibilityState;
    private boolean scrolling;

    public ListScrollTracker() {
        listeners = new HashSet<VisibilityStrategy>();
        firstVisibleItem = 0;
        visibilityState = SHOWN;
        scrolling = false;
    }

    @Override
    public final int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    @Override
    public final void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public final void addListener(VisibilityStrategy callback) {
        listeners.add(callback);
    }

    @Override
    public final void removeListener(VisibilityStrategy callback) {
        listeners.remove(callback);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Set on any scroll state change and never cleared, so downward hiding starts only after
        // the first such change.
        scrolling = true;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // Upward moves need no scrolling flag, unlike downward ones.
        boolean itemsDownALittle = scrolling && firstVisibleItem > this.firstVisibleItem;
        boolean itemsUpALittle = firstVisibleItem < this.firstVisibleItem;

        // Example: with 15 items, first at 10 and 5 visible, 10 plus 5 reaches 15, so nothing is
        // hidden.
        if (itemsDownALittle && !isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
            for (VisibilityStrategy listener : listeners) {
                // Listeners are hidden only while the state is shown, so continued downward
                // scrolling does not hide them again.
                if (visibilityState == SHOWN) {
                    listener.hide();
                }
            }
            visibilityState = HIDDEN;
        }
        // list scrolled back up
        else if (itemsUpALittle && !isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
            notifyShow();
        }

        // Saved on every callback, so the next one compares against this position.
        this.firstVisibleItem = firstVisibleItem;
    }

    private boolean isNearEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    public final void reveal() {
        // Forcing the hidden state first makes notifyShow call show on every listener, even if
        // they are already shown.
        visibilityState = HIDDEN;
        notifyShow();
    }

    private void notifyShow() {
        for (VisibilityStrategy listener : listeners) {
            if (visibilityState == HIDDEN) {
                listener.show();
            }
        }
        visibilityState = SHOWN;
    }
}

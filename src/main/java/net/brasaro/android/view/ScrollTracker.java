/*
 * Tracks the list's first visible position, keeps visibility listeners, and can force them to show
 * through reveal.
 */
package net.brasaro.android.view;

public interface ScrollTracker {
    
    public int getFirstVisibleItem();

    public void setFirstVisibleItem(int firstVisibleItem);

    public void addListener(VisibilityStrategy callback);

    public void removeListener(VisibilityStrategy callback);

    public void reveal();

}

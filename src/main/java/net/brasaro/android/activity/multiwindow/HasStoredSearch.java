/*
 * Lets a caller report whether a search is already stored.
 */
package net.brasaro.android.activity.multiwindow;

public interface HasStoredSearch {
    public boolean hasStoredSearch();
}

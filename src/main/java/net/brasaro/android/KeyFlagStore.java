/*
 * Marks a string key as flagged and reports whether it is.
 */
package net.brasaro.android;

public interface KeyFlagStore {
    public void setFlagged(String key);
    public boolean isFlagged(String key);
}

package net.brasaro.android.activity;

/**
 * Told when the data behind a list has changed, so the list can be redrawn.
 */
public interface DataChangeListener {
    void onDataChanged();
}

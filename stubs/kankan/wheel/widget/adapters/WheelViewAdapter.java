/*
 * Stand-in for the adapter interface of the kankan "android-wheel" widget library, which no
 * package registry serves: the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The view for the item at index; convertView is an earlier view to reuse, or null.
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}

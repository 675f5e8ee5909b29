/*
 * Base adapter that holds its own copy of a list of items. setItems replaces the contents and
 * notifies the list, and each item's id is its position.
 */
package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableListAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList();

    /**
     * Copies the list, so later changes to the caller's list appear only after another call.
     */
    public final void setItems(List<T> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public final T getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}

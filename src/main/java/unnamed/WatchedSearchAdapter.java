/*
 * Shows a WatchListPresenter's rows in a list: counts and items come straight from the presenter,
 * and each row is a WatchedCell bound to the presenter's item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.brasaro.android.activity.DataChangeListener;
import net.brasaro.android.ui.WatchedCell;

/**
 * The watched list's rows: one WatchedCell per row of the presenter, redrawn whenever the
 * presenter's rows change.
 */
public final class WatchedSearchAdapter extends BaseAdapter implements DataChangeListener {
    private final WatchListPresenter presenter;
    private final Context context;

    public WatchedSearchAdapter(WatchListPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
        // Set at construction, so each change the presenter reports reaches notifyDataSetChanged
        // through onDataChanged.
        presenter.setListener(this);
    }

    @Override
    public int getCount() {
        return presenter.size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a place in the list, not a watch.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a WatchedCell; otherwise a new cell is made
        // for the row.
        WatchedCell cell = convertView instanceof WatchedCell ? (WatchedCell) convertView : new WatchedCell(context);
        cell.bind(presenter.getItem(position));
        return cell;
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }
}

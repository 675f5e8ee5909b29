/*
 * List adapter of search-parameter cells. Each getView call builds a new cell, refreshes its
 * passengers, and tags it with the item at that position. The row at selectedPosition is made
 * invisible and gets no listener, while every other row is visible and reports to cellListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.ui.SearchParametersCell;

public final class SearchParametersAdapter extends BaseAdapter {
    private final SearchParametersCell.CellModelResolver cellCallback;
    private final SearchParametersCell.SearchCellListener cellListener;
    private List items = new ArrayList();
    /**
     * -1 matches no position, so every cell is visible and gets a listener.
     */
    private int selectedPosition = -1;

    public SearchParametersAdapter(SearchParametersCell.SearchCellListener cellListener2, SearchParametersCell.CellModelResolver cellCallback2) {
        this.cellListener = cellListener2;
        this.cellCallback = cellCallback2;
    }

    public final void setItems(List items2) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show on the
        // next redraw.
        this.items = items2;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh cell.
        SearchParametersCell cell = new SearchParametersCell(parent.getContext(), this.cellCallback);
        cell.refreshPassengers();
        if (this.selectedPosition == position) {
            // INVISIBLE keeps the row's space in the list, and the null listener stops the hidden
            // cell from reacting.
            cell.setVisibility(View.INVISIBLE);
            cell.setSearchCellListener(null);
        } else {
            cell.setVisibility(View.VISIBLE);
            cell.setSearchCellListener(this.cellListener);
        }
        Object item = getItem(position);
        // A null item leaves the tag unset.
        if (item != null) {
            cell.setTag(item);
        }
        return cell;
    }
}

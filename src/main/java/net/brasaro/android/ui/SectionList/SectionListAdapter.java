/*
 * Backs a list with its own copy of header and cell rows, drawing headers as SectionListHeaderView
 * and cells as SectionListCellView. Headers are disabled, so only cells can be tapped.
 * tickedPosition marks the one ticked cell: toggleSection moves it, and toggleItem adds or removes
 * rows while keeping the tick on the same row. Every change calls notifyDataSetChanged so the list
 * redraws.
 */
package net.brasaro.android.ui.SectionList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows section headers and ticked cells. Headers cannot be tapped; one cell at a time carries
 * the tick.
 */
public final class SectionListAdapter extends BaseAdapter {

    private final Context context;
    private final List<SectionListItem> items;
    /**
     * -1 means no tick; getView only compares positions, so any out-of-range value also shows
     * none.
     */
    private int tickedPosition = -1;

    public SectionListAdapter(Context context, List<SectionListItem> items) {
        this.context = context;
        // A copy: rows are added and removed here only through toggleItem.
        this.items = new ArrayList<SectionListItem>(items);
    }

    public SectionListItem getSectionItem(int position) {
        return items.get(position);
    }

    /**
     * Moves the tick to the row at position; a position outside the list clears it.
     */
    public void toggleSection(int position) {
        tickedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Removes the item when it is in the list, else appends it.
     */
    public void toggleItem(SectionListItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            if (index == tickedPosition) {
                tickedPosition = -1;
            } else if (index < tickedPosition && tickedPosition < items.size()) {
                tickedPosition--;
            }
            items.remove(index);
        } else {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSectionItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when an earlier row is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return SectionListItem.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal stays below getViewTypeCount, which returns the number of ViewType
        // values, as the adapter contract requires.
        return items.get(position).getViewType().ordinal();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).getViewType() == SectionListItem.ViewType.ListCell;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionListItem item = items.get(position);
        if (item.getViewType() == SectionListItem.ViewType.SectionHeader) {
            // A recycled view of the other kind fails the instanceof check, so a new view is made
            // instead.
            SectionListHeaderView header = convertView instanceof SectionListHeaderView
                    ? (SectionListHeaderView) convertView : new SectionListHeaderView(context);
            header.setText(item.getText());
            return header;
        }
        SectionListCellView cell = convertView instanceof SectionListCellView
                ? (SectionListCellView) convertView : new SectionListCellView(context);
        cell.setText(item.getText());
        cell.setTickVisible(position == tickedPosition);
        return cell;
    }
}

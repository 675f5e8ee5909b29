/*
 * Base list adapter over Row values, where each row is an itinerary (type 0), a hidden-results
 * button (type 1) or an ad placeholder (type 2). Only a subclass creates ad placeholders.
 * setItineraries rebuilds the rows and notifies the list, and addButtonRow keeps at most one
 * button row at the end. getView builds a SearchResultItem or a HiddenResultsView for the row
 * type. It fires the load-more listener when the last row is bound. Subclasses rewrite rows
 * directly and call notifyLoadMoreIfLast themselves.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.brasaro.android.api.model.routedate.Itinerary;
import net.brasaro.android.ui.HiddenResultsView;
import net.brasaro.android.ui.SearchResultItem;

public class ItineraryAdapter extends BaseAdapter {
    protected final Activity activity;
    private String currencyCode;
    private final LoadMoreListener loadMoreListener;
    /**
     * Protected so that subclasses can rebuild it in place. Indexes passed to getView, getItem,
     * getItemViewType and isEnabled must be in range, or get throws.
     */
    protected final List<Row> rows = new ArrayList();

    /**
     * Immutable row record; which fields are filled depends on type.
     */
    static final class Row {
        final Itinerary itinerary;
        final View.OnClickListener clickListener;
        final int hiddenCount;
        /**
         * Index assigned when the row was built; it is not renumbered when other rows are later
         * removed or inserted.
         */
        final int position;
        final int type;

        static Row itineraryRow(int position2, Itinerary itin) {
            return new Row(position2, 0, itin, 0, null);
        }

        static Row progressRow(int position2) {
            return new Row(position2, 2, null, 0, null);
        }

        static Row buttonRow(int position2, int hiddenCount2, View.OnClickListener listener) {
            return new Row(position2, 1, null, hiddenCount2, listener);
        }

        private Row(int position2, int type2, Itinerary itinerary2, int hiddenCount2, View.OnClickListener clickListener2) {
            this.position = position2;
            this.type = type2;
            this.itinerary = itinerary2;
            this.hiddenCount = hiddenCount2;
            this.clickListener = clickListener2;
        }
    }

    public ItineraryAdapter(Activity activity2, LoadMoreListener listener) {
        this.activity = activity2;
        this.loadMoreListener = listener;
    }

    /**
     * Removes any existing button first, so a second call moves the button rather than adding one.
     * The new position is the list size after that removal.
     */
    public final void addButtonRow(int hiddenCount, View.OnClickListener clickListener) {
        removeButtonRow();
        this.rows.add(Row.buttonRow(this.rows.size(), hiddenCount, clickListener));
        notifyDataSetChanged();
    }

    /**
     * Removes only the first button row it finds and notifies only if one was found.
     */
    public final void removeButtonRow() {
        Row row;
        Iterator<Row> i$ = this.rows.iterator();
        while (true) {
            if (i$.hasNext()) {
                row = i$.next();
                if (row.type == 1) {
                    break;
                }
            } else {
                row = null;
                break;
            }
        }
        if (row != null) {
            this.rows.remove(row);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false for an index at or beyond the end, or for a non-button row; the index must not
     * be negative. The listener is called with a null view.
     */
    public final boolean clickButtonAt(int idx) {
        if (this.rows.size() > 0 && idx < this.rows.size()) {
            Row row = this.rows.get(idx);
            if (row.type == 1) {
                row.clickListener.onClick(null);
                return true;
            }
        }
        return false;
    }

    public final void setCurrencyCode(String currencyCode2) {
        this.currencyCode = currencyCode2;
    }

    /**
     * Clears every row, including a button row, and numbers the itineraries from 0.
     */
    public void setItineraries(List<Itinerary> itineraries) {
        this.rows.clear();
        int i = 0;
        for (Itinerary itinerary : itineraries) {
            this.rows.add(Row.itineraryRow(i, itinerary));
            i++;
        }
        notifyDataSetChanged();
    }

    public final void clear() {
        this.rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public int getViewTypeCount() {
        // Itinerary and button views only; subclasses that add ad rows report more.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return this.rows.get(position).type;
    }

    /**
     * Returns null for an out-of-range index and for rows with no itinerary, such as buttons and
     * ads.
     */
    public final Itinerary getItineraryAt(int position) {
        Itinerary itinerary = null;
        if (this.rows.size() > 0 && position < this.rows.size()) {
            itinerary = this.rows.get(position).itinerary;
        }
        return itinerary;
    }

    @Override
    public Object getItem(int position) {
        return this.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Matches by identity, not equals, and returns the row's stored position. When there is no
     * match it returns 0, the same as a match in the first row.
     */
    public final int indexOfItinerary(Object itinerary) {
        Row row;
        Iterator<Row> i$ = this.rows.iterator();
        while (true) {
            if (i$.hasNext()) {
                row = i$.next();
                if (itinerary == row.itinerary) {
                    break;
                }
            } else {
                row = null;
                break;
            }
        }
        if (row != null) {
            return row.position;
        }
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Rows without an itinerary are always enabled; itinerary rows are disabled when the itinerary
     * is unavailable.
     */
    @Override
    public boolean isEnabled(int position) {
        Itinerary itinerary = this.rows.get(position).itinerary;
        return itinerary == null || !itinerary.isUnavailable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = this.rows.get(position);
        // The cast relies on the list recycling only views of the same item type.
        if (this.rows.get(position).type == 1) {
            HiddenResultsView container = (HiddenResultsView) convertView;
            if (convertView == null) {
                container = new HiddenResultsView(this.activity);
            }
            container.setHiddenResultsCount(row.hiddenCount);
            return container;
        } else if (this.rows.get(position).type == 0) {
            SearchResultItem result = (SearchResultItem) convertView;
            if (convertView == null) {
                result = new SearchResultItem(this.activity);
            }
            result.setItinerary(row.itinerary, this.currencyCode);
            notifyLoadMoreIfLast(position, getCount());
            // A recycled cell may still show a pressed state from its previous row.
            result.setPressed(false);
            return result;
        } else {
            // Type 2 has no view here; a subclass must handle ad rows before delegating.
            return null;
        }
    }

    /**
     * Fires each time the last row is bound, so scrolling back to the end can request more again.
     */
    protected final void notifyLoadMoreIfLast(int position, int count) {
        if (this.loadMoreListener != null && position == count - 1) {
            this.loadMoreListener.onLoadMore();
        }
    }
}

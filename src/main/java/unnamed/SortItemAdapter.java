/*
 * ArrayAdapter over RouteKey items. The closed view shows each item's label in the sort_item
 * TextView of the given layout, and each drop-down row shows its key.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.brasaro.android.R;
import net.brasaro.android.ui.RouteKey;

public final class SortItemAdapter extends ArrayAdapter {
    private final int layoutRes;
    private final List<RouteKey> items;

    public SortItemAdapter(Context context, int textViewResourceId,
            List objects) {
        // The same list goes to the superclass and to items, so getItem and the adapter's count
        // read one list.
        super(context, textViewResourceId, objects);

        // The resource serves twice: as the superclass's row view resource and for inflation in
        // getView.
        this.layoutRes = textViewResourceId;
        this.items = objects;
    }

    @Override
    public final Object getItem(int position) {
        return getSortItem(position);
    }

    private RouteKey getSortItem(int position) {
        return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; new ones are inflated without attaching to a parent.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(layoutRes, null, false);
        }

        // The layout must contain a TextView with the sort_item ID.
        TextView text = (TextView) convertView.findViewById(R.id.sort_item);
        RouteKey sortItem = getSortItem(position);

        text.setText(sortItem.label);

        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the view ArrayAdapter builds from layoutRes to be a TextView itself.
        TextView text = (TextView) super.getDropDownView(position, convertView, parent);

        // The key replaces the default text the superclass set.
        text.setText(getSortItem(position).key);

        return text;
    }

}

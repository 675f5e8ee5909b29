package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Wheel adapter whose items are texts. Each item is a view inflated from the item resource (a
 * plain TextView when none is set) whose text view, found by the item text resource id or else
 * the view itself when it is a TextView, shows getItemText(index).
 */
public abstract class WheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private final DataSetObservable observers = new DataSetObservable();
    private int itemResourceId;
    private int itemTextResourceId;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = itemResourceId != 0
                    ? LayoutInflater.from(context).inflate(itemResourceId, parent, false)
                    : new TextView(context);
        }
        TextView textView = null;
        if (itemTextResourceId != 0) {
            textView = (TextView) view.findViewById(itemTextResourceId);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text != null ? text : "");
        }
        return view;
    }

    /**
     * Tells the wheels showing this adapter to redraw their items.
     */
    protected void notifyItemsChanged() {
        observers.notifyChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}

package unnamed;

import android.content.Context;

/**
 * Wheel items for the entries of an array, each shown as its toString.
 */
public class ArrayPickerAdapter<T> extends WheelTextAdapter {
    private final T[] items;

    public ArrayPickerAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}

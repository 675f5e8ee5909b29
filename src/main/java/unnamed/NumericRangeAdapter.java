package unnamed;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue, both included: item i shows
 * minValue + i.
 */
public class NumericRangeAdapter extends WheelTextAdapter {
    protected int minValue;
    protected int maxValue;

    public NumericRangeAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return Integer.toString(minValue + index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}

package unnamed;

import android.content.Context;

/**
 * Passenger counts from a minimum to a maximum that can be lowered or raised while shown, e.g.
 * infants capped at the number of adults.
 */
public final class PassengerWheelAdapter extends NumericRangeAdapter {

    public PassengerWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyItemsChanged();
    }
}

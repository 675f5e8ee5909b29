/*
 * A filter row for a number of stops, with a name and a "from" price that can be hidden. All three
 * standard view constructors delegate to the base class, which inflates the layout and calls the
 * inflateViews override. That override adds vertical padding and looks up the two text views.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;

import unnamed.DensityUtils;

public class StopsFilterItem extends CheckboxCheckableFilterItem {
    private TextView nameText;
    private TextView priceText;

    public StopsFilterItem(Context context) {
        this(context, null);
    }

    public StopsFilterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StopsFilterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    final int getLayoutResource() {
        return R.layout.stops_filter_item;
    }

    @Override
    protected final void inflateViews() {
        super.inflateViews();

        // 8 dp of vertical padding is added, with no horizontal padding.
        int padding = DensityUtils.dpToPx(8, this.getContext());
        this.setPadding(0, padding, 0, padding);

        nameText = (TextView) this.findViewById(R.id.stops_filter_item_text);
        priceText = (TextView) this.findViewById(R.id.stops_filter_item_from_price);
    }

    public void setText(final String text) {
        nameText.setText(text);
    }

    public final void hidePrice() {
        // GONE removes the price from the layout entirely; setPrice makes it visible again.
        priceText.setVisibility(View.GONE);
    }

    public final void setPrice(double price) {
        priceText.setVisibility(View.VISIBLE);

        // The double passes through its decimal string before becoming a float. For example, 12.3
        // becomes "12.3" and then 12.3f, so the float is the one closest to the printed decimal. A
        // price of exactly 0 skips the conversion and formats 0.
        float floatPrice = 0;
        if (price != 0) {
            floatPrice = Float.valueOf(Double.toString(price));
        }

        String localizedPrice = ApiSettings.formatPrice(floatPrice, false, true);
        String fromString = this.getResources().getString(R.string.refineresults_airline_from, localizedPrice);
        priceText.setText(fromString);
    }
}

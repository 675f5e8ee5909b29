/*
 * A filter row for one airport, with a name and a "from" price below it. The checkbox and the
 * layout inflation come from the base class, which runs inflateViews from its constructor, so the
 * two text fields are set before this constructor's body runs.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;

import unnamed.DensityUtils;

public class AirportFilterItem extends CheckboxCheckableFilterItem {

    TextView nameText;
    TextView priceText;

    public AirportFilterItem(final Context context) {
        super(context);
    }

    @Override
    final int getLayoutResource() {
        return R.layout.airport_filter_item;
    }

    @Override
    protected final void inflateViews() {
        super.inflateViews();

        // 8 dp of vertical padding is added, with no horizontal padding.
        int padding = DensityUtils.dpToPx(8, this.getContext());
        this.setPadding(0, padding, 0, padding);

        nameText = (TextView) this.findViewById(R.id.airport_filter_item_text);
        priceText = (TextView) this.findViewById(R.id.airport_filter_item_from_price);
    }

    public void setText(final String text) {
        nameText.setText(text);
    }

    public void setPrice(float price) {
        // The price view is shown on each call, and its text reuses the airline "from" string
        // resource.
        priceText.setVisibility(View.VISIBLE);
        final String localizedPrice = ApiSettings.formatPrice(price, false, true);
        final String fromString = this.getResources().getString(R.string.refineresults_airline_from, localizedPrice);
        priceText.setText(fromString);
    }
}

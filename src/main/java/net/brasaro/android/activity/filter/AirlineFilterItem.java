/*
 * A filter row for one airline, made up of a name, an optional "from" price and a logo. The logo
 * can come either from a remote URL or from a local drawable. The checkbox and the layout
 * inflation are handled by the base class, which calls inflateViews from its constructor.
 */
package net.brasaro.android.activity.filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvito.android.ui.CachedImageView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;

import unnamed.DensityUtils;

public class AirlineFilterItem extends CheckboxCheckableFilterItem {

    /**
     * These fields have no initializers on purpose: inflateViews assigns them during the
     * superclass constructor, and an initializer would run afterwards and overwrite them.
     */
    TextView nameText;
    TextView priceText;
    CachedImageView logoImage;

    public AirlineFilterItem(final Context context) {
        super(context);
    }

    @Override
    final int getLayoutResource() {
        return R.layout.airline_filter_item;
    }

    @Override
    protected final void inflateViews() {
        super.inflateViews();

        nameText = (TextView) this.findViewById(R.id.airline_filter_item_text);
        priceText = (TextView) this.findViewById(R.id.airline_filter_item_from_price);
        logoImage = (CachedImageView) this.findViewById(R.id.airline_filter_airline_image);
        // The placeholder drawable is set before any image source, and the image is stretched to
        // the view's bounds without a spinner.
        logoImage.setPlaceholder(this.getResources().getDrawable(R.drawable.searchresults_tableheader_tail_normal));
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        logoImage.setShowSpinner(false);

        this.setMinimumHeight(DensityUtils.dpToPx(60, this.getContext()));
    }

    public void setText(final String text) {
        nameText.setText(text);
    }

    public void setPrice(final float price) {
        // The price view is made visible on every call, even if the layout starts it hidden, and
        // the formatted amount is placed into the "from" string resource.
        priceText.setVisibility(View.VISIBLE);
        final String localizedPrice = ApiSettings.formatPrice(price, false, true);
        final String fromString = this.getResources().getString(R.string.refineresults_airline_from, localizedPrice);
        priceText.setText(fromString);
    }

    public void setAirlineImageUrl(String imageUrl) {
        logoImage.setRemoteUrl(imageUrl);
    }

    /**
     * This is the local alternative to setAirlineImageUrl; whichever of the two is called last
     * supplies the image shown.
     */
    public void setAirlineImageResource(int resourceId) {
        logoImage.setImageDrawable(getResources().getDrawable(resourceId));
    }
}

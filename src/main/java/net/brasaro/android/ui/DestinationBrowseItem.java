/*
 * A list row for route browsing. It inflates its layout into itself. bindRoute then fills in a
 * place name, either a price or an unknown-price view, and a direct or indirect stop label with a
 * matching colour state list.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.R;
import net.brasaro.android.api.model.Search;
import net.brasaro.android.api.model.destinations.BrowseRoute;

import unnamed.PlaceFormatterHolder;

/**
 * The item that shows in the destination browse list.
 */
public class DestinationBrowseItem extends LinearLayout {

    private TruncatableTextView destinationName;

    private TextView carriersText;

    private TextView priceText;

    private View unknownPriceView;

    public DestinationBrowseItem(Context context) {
        this(context, null);
    }

    public DestinationBrowseItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attach set to true, so the layout's children are added directly to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.destination_browse_item, this, true);

        setOrientation(VERTICAL);
        destinationName = (TruncatableTextView) findViewById(R.id.destination_name);
        carriersText = (TextView) findViewById(R.id.carriers);

        priceText = (TextView) findViewById(R.id.price);
        unknownPriceView = findViewById(R.id.destination_browse_item_unknown_price);
    }

    /**
     * Update the display to show the data on the given <code>route</code>.
     *
     * @param route           the data for the item in the list to display.
     * @param destinationType "Enum" of what the item should describe.
     */
    public final void bindRoute(BrowseRoute route, Search.Stage destinationType) {
        // The origin is shown for BrowseOriginAirport and the destination for the two destination
        // stages. Any other stage leaves the name text as it was.
        switch (destinationType) {
            case BrowseOriginAirport:
                destinationName.setTruncatableText(PlaceFormatterHolder.getInstance().formatHighlighted(route.getOrigin(), null, null, true));
                break;
            case BrowseDestinationAirport:
            case BrowseDestinationCountry:
                destinationName.setTruncatableText(PlaceFormatterHolder.getInstance().formatHighlighted(route.getDestination(), null, null, true));
                break;
        }

        double price = route.getPrice();
        // A price at or above Float.MAX_VALUE counts as unknown and shows the placeholder view. A
        // smaller price is cast to float and formatted.
        if (price < Float.MAX_VALUE) {
            priceText.setText(ApiSettings.formatPrice((float) price, true, true));
            unknownPriceView.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
        } else {
            unknownPriceView.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }

        // Only direct routes get the zero-stop colour and text. Every other route uses the
        // one-stop styling.
        if (route.isDirect()) {
            carriersText.setTextColor(getResources().getColorStateList(R.color.itinerary_0_stop_count));
            carriersText.setText(getResources().getString(R.string.routebrowse_stops_direct));
        } else {
            carriersText.setTextColor(getResources().getColorStateList(R.color.itinerary_1_stop_count));
            carriersText.setText(getResources().getString(R.string.routebrowse_stops_indirect));
        }

    }

}

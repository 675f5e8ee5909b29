/*
 * A header that shows the from and to parts of a Search in two label-and-text rows. The colours
 * and prompt strings are held statically and shared across instances. updateSearch hands the
 * search to SearchLabelBuilder, along with a converter that turns each Place into a display label,
 * and then applies the resulting texts and colours.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brasaro.android.R;
import net.brasaro.android.api.delegates.Converter;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import unnamed.DensityUtils;
import unnamed.PlaceFormatterHolder;

public class DestinationBrowseSummary extends LinearLayout {

    /**
     * Static, and overwritten by every instance's loadStrings call, so all instances share the
     * values loaded most recently.
     */
    public static String selectCountryText;
    public static String selectAirportText;

    /**
     * -1 marks a colour not yet loaded from resources.
     */
    private static int variableColor = -1;
    private static int fixedColor = -1;

    private TextView fromLabel;
    private TextView fromText;
    private TextView toLabel;
    private TextView toText;
    private IndicativePriceLayout indicativePriceLayout;

    private Search search;

    public DestinationBrowseSummary(Context context) {
        this(context, null);
    }

    public DestinationBrowseSummary(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The colours are cached statically and shared by all instances
        if (fixedColor == -1 || variableColor == -1) {
            fixedColor = getResources().getColor(R.color.browse_summary_place_fixed);
            variableColor = getResources().getColor(R.color.browse_summary_place_variable);
        }

        loadStrings();

        // The orientation is chosen once, in the constructor, from whether the device is in
        // landscape.
        int orientaion = LinearLayout.VERTICAL;
        if (DensityUtils.isLandscape(getContext())) {
            orientaion = LinearLayout.HORIZONTAL;
        }
        setOrientation(orientaion);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.destination_browse_summary, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        fromLabel = (TextView) findViewById(R.id.from_label);
        fromText = (TextView) findViewById(R.id.from_text);

        toLabel = (TextView) findViewById(R.id.to_label);
        toText = (TextView) findViewById(R.id.to_text);

        indicativePriceLayout = (IndicativePriceLayout) findViewById(R.id.destination_browse_indicative_price_layout);

        // Must run after the findViewById calls, because it writes to the label views.
        refreshLabels();
    }

    /**
     * Stores the search, reloads the strings and labels, and then sets texts and colours from the
     * labels that SearchLabelBuilder builds.
     */
    public final void updateSearch(Search search) {
        this.search = search;

        refreshLabels();

        SearchLabelBuilder builder = new SearchLabelBuilder(fixedColor, variableColor, selectCountryText, selectAirportText, new Converter() {
            @Override
            public Object convert(Object arg) {
                Place place = (Place) arg;
                String label;
                // A non-city place shows its formatted name with its nodeCode in parentheses. A
                // city shows its name with the city_any_label string in parentheses.
                if (!place.isCity()) {
                    label = String.format("%s (%s)", PlaceFormatterHolder.getInstance().formatName(place), place.nodeCode);

                } else {
                    label = String.format("%s (%s)", PlaceFormatterHolder.getInstance().formatName(place), getResources().getString(R.string.city_any_label));
                }
                return label;
            }
        });
        SearchLabels labels = builder.build(this.search);

        fromText.setText(labels.fromText);
        toText.setText(labels.toText);
        fromLabel.setTextColor(labels.fromColor);
        fromText.setTextColor(labels.fromColor);
        toLabel.setTextColor(labels.toColor);
        toText.setTextColor(labels.toColor);
    }

    /**
     * The indicative price layout is optional and is refreshed only when the inflated layout
     * contains it.
     */
    private void refreshLabels() {
        loadStrings();
        toLabel.setText(getResources().getString(R.string.routebrowse_to));
        fromLabel.setText(getResources().getString(R.string.routebrowse_from));
        if(indicativePriceLayout != null) {
            indicativePriceLayout.refreshText();
        }
    }

    private void loadStrings() {
        selectCountryText = getResources().getString(R.string.routebrowse_select_country);
        selectAirportText = getResources().getString(R.string.routebrowse_select_airport);
    }
}

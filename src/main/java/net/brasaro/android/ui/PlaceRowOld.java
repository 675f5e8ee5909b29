/*
 * Renders one place search row inside a LinearLayout that wraps the inflated destination_row_old
 * layout as a single full-width child, following the same call order as PlaceRow: set the Place
 * and the search term, choose which parts show, then call bindPlace or bindLocationTracking.
 * bindPlace picks the icon from nodeType and highlights the name and country against the search
 * term. For nodeType 11 and 12 it also indents the name and country texts when the place reports
 * itself as indented, using a 20 dp padding computed once at construction.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Place;

import unnamed.PlaceRowView;
import unnamed.PlaceFormatterHolder;
import unnamed.DateFormatHelper;
import unnamed.DensityUtils;

public class PlaceRowOld extends LinearLayout implements PlaceRowView {
    /**
     * 20 dp converted to pixels once; getIndent returns either this value or 0.
     */
    private final int indentPadding;
    /**
     * Set only by bindLocationTracking and cleared only by clearLocationTracking.
     */
    private boolean locationTracking = false;
    private TruncatableTextView nameView;
    private TextView countryView;
    private TextView distanceView;
    private ImageView imageView;
    private Place place;
    private String searchTerm;

    public PlaceRowOld(Context context) {
        this(context, null);
    }

    public PlaceRowOld(Context context, AttributeSet attrs) {
        super(context, attrs);

        indentPadding = DensityUtils.dpToPx(20, context);

        View v = LayoutInflater.from(context).inflate(R.layout.destination_row_old, null);
        // The layout is added as one child with MATCH_PARENT width and WRAP_CONTENT height, so the
        // lookups below search within v.
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        nameView = (TruncatableTextView) v.findViewById(R.id.destination_row_name);
        countryView = (TextView) v.findViewById(R.id.destination_row_country);
        distanceView = (TextView) v.findViewById(R.id.destination_row_distance);
        imageView = (ImageView) v.findViewById(R.id.destination_row_image);
    }

    @Override
    public final boolean isLocationTracking() {
        return locationTracking;
    }

    @Override
    public void setPlace(Place place) {
        this.place = place;
    }

    @Override
    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public final void clearLocationTracking() {
        this.locationTracking = false;
    }

    @Override
    public final void showDistance() {
        distanceView.setVisibility(VISIBLE);
    }

    @Override
    public final void hideDistance() {
        distanceView.setVisibility(GONE);
    }

    @Override
    public final void showCountry() {
        countryView.setVisibility(VISIBLE);
    }

    @Override
    public final void hideCountry() {
        countryView.setVisibility(GONE);
    }

    @Override
    public final void bindLocationTracking() {
        // Set before binding, so isLocationTracking reports true for this row until
        // clearLocationTracking is called.
        this.locationTracking = true;

        Context context = getContext();
        // The name gets a null search term, while the country line is the widget_from_auto string
        // highlighted against the search term, set regardless of the country view's visibility.
        setNameText(nameView, this.place, null);
        countryView.setText(DateFormatHelper.highlightSpan(context, context.getResources().getString(R.string.widget_from_auto), searchTerm));
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.destination_icon_location_tracking));
    }

    @Override
    public final void bindPlace() {
        Spanned highlightedCountryName = null;
        Context context = getContext();
        String distance = null;
        // Starts at 0, so every type other than 11 and 12 clears any indent a reused row carried
        // from an earlier bind.
        int indent = 0;
        int destination_icon = R.drawable.destination_icon_airport;
        // Texts are emptied first, so values from a previous place never remain when a case below
        // leaves its value null.
        this.nameView.setText("");
        countryView.setText("");
        distanceView.setText("");


        // Types 11 and 12 get an indent, a country name and a distance, with 12 using the city
        // icon; 15 uses the country icon; 17 and 18 share one icon; any other type keeps the
        // airport icon.
        switch (place.nodeType) {
            case 11:
                indent = getIndent(place.isIndented());
                highlightedCountryName = DateFormatHelper.highlightSpan(getContext(), (getCountryName(place)), searchTerm);
                distance = ApiSettings.formatDistance(place.distance);
                break;
            case 12:
                indent = getIndent(place.isIndented());
                highlightedCountryName = DateFormatHelper.highlightSpan(getContext(), (getCountryName(place)), searchTerm);
                distance = ApiSettings.formatDistance(place.distance);
                destination_icon = R.drawable.destination_icon_city;
                break;
            case 15:
                destination_icon = R.drawable.destination_icon_country;
                break;
            case 17:
                destination_icon = R.drawable.destination_icon_everywhere;
                break;
            case 18:
                destination_icon = R.drawable.destination_icon_everywhere;
                break;
        }

        setNameText(this.nameView, this.place, searchTerm);

        // Set on every bind with zero top, right and bottom padding, replacing whatever padding
        // the layout gave these views.
        this.nameView.setPadding(indent, 0, 0, 0);
        countryView.setPadding(indent, 0, 0, 0);

        // Distance and country visibility come from the earlier show and hide calls, not from the
        // place type.
        boolean showDistance = distanceView.getVisibility() == View.VISIBLE;
        boolean showCountry = countryView.getVisibility() == View.VISIBLE;

        if (showDistance) {
            distanceView.setText(distance);
        }

        // The country line stays visible only if it was visible and the type produced non-empty
        // text; otherwise it goes GONE and stays hidden until showCountry is called again.
        if (showCountry && highlightedCountryName != null && highlightedCountryName.length() > 0) {
            countryView.setText(highlightedCountryName);
            countryView.setVisibility(View.VISIBLE);
        } else {
            countryView.setVisibility(View.GONE);
        }

        imageView.setImageDrawable(context.getResources().getDrawable(destination_icon));
    }

    @Override
    public final View getView() {
        return this;
    }

    private String getCountryName(Place place) {
        // Requires a Place registered under countryId, since the result of findById is used
        // directly.
        return Place.findById(place.countryId).getName();
    }

    private int getIndent(boolean condition) {
        // An indented place gets indentPadding, any other place gets 0.
        return condition ? indentPadding : 0;
    }

    @Override
    public final void showDivider() {
        findViewById(R.id.destination_row_divider).setVisibility(VISIBLE);
    }

    @Override
    public final void hideDivider() {
        findViewById(R.id.destination_row_divider).setVisibility(GONE);
    }

    private void setNameText(TruncatableTextView textView, Place placeData, String searchTerm) {
        if (textView != null) {
            // Does nothing when the view is missing; a null place empties the name.
            if (placeData == null) {
                // set to empty string
                textView.setTruncatableText("");
            } else {

                // The highlight colour becomes a hex string through ColorHexFormatter and is
                // passed with the search term to the shared PlaceFormatterHolder instance; the
                // formatted string goes to setTruncatableText.
                int highLightColor = getContext().getResources().getColor(R.color.destination_search_highlight_normal);
                String formattedText =
                        PlaceFormatterHolder.getInstance().formatHighlighted(placeData, searchTerm,
                                new ColorHexFormatter(highLightColor).toHexString(), true);

                textView.setTruncatableText(formattedText);
            }
        }
    }
}

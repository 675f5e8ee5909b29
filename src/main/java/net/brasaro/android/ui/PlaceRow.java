/*
 * Renders one row of a place search list: a truncatable name, a country line, a distance and a
 * type icon, built by moving the destination_row layout's children into this RelativeLayout.
 * Callers set the Place and the search term first, choose visibility with the show and hide
 * methods, then call bindPlace or bindLocationTracking. bindPlace picks the icon, and whether
 * country and distance apply, from the place's nodeType, and it fills only the texts whose views
 * are visible at that moment. The image's layout padding is saved at construction so each bind
 * starts from the same padding when a row is reused.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.R;
import net.brasaro.android.api.ApiSettings;
import net.brasaro.android.api.model.Place;

import unnamed.PlaceRowView;
import unnamed.PlaceFormatterHolder;
import unnamed.DateFormatHelper;
import unnamed.DensityUtils;

public class PlaceRow extends RelativeLayout implements PlaceRowView {
    /**
     * Set only by bindLocationTracking and cleared only by clearLocationTracking; bindPlace leaves
     * it unchanged.
     */
    private boolean locationTracking = false;
    private TruncatableTextView nameView;
    private TextView countryView;
    private TextView distanceView;
    private ImageView imageView;
    /**
     * Padding read from the layout once; bindPlace restores it because nodeType 15 replaces it
     * with a 2 dp left padding, which a reused row would otherwise keep.
     */
    private int imagePaddingLeft, imagePaddingTop, imagePaddingRight, imagePaddingBottom;
    private Place place;
    private String searchTerm;

    public PlaceRow(Context context) {
        this(context, null);
    }

    public PlaceRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, then its children are handed to this RelativeLayout through
        // ViewChildMover, so findViewById on this view finds them.
        ViewGroup destinationRowLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.destination_row, null);
        ViewChildMover.moveChildren(destinationRowLayout, this);

        // AbsListView params: full width and content height, as a list row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DensityUtils.dpToPx(60, getContext()));

        nameView = (TruncatableTextView) findViewById(R.id.destination_row_name);
        countryView = (TextView) findViewById(R.id.destination_row_country);
        distanceView = (TextView) findViewById(R.id.destination_row_distance);
        imageView = (ImageView) findViewById(R.id.destination_row_image);
        // Captured after the move, so these are the paddings the layout gave the image.
        imagePaddingLeft = imageView.getPaddingLeft();
        imagePaddingTop = imageView.getPaddingTop();
        imagePaddingRight = imageView.getPaddingRight();
        imagePaddingBottom = imageView.getPaddingBottom();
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
        // The name is formatted with a null search term, while the country line below shows the
        // widget_from_auto string highlighted against the search term; country visibility is not
        // checked here.
        setNameText(nameView, this.place, null);
        countryView.setText(DateFormatHelper.highlightSpan(context, context.getResources().getString(R.string.widget_from_auto), searchTerm));
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.destination_icon_location_tracking_normal));
    }

    @Override
    public final void bindPlace() {
        Spanned countryName = null;
        Context context = getContext();
        String distanceText = null;
        int imageDrawableId = R.drawable.destination_icon_airport_normal;
        // Texts and image padding are reset first, so a reused row keeps nothing from its previous
        // place when a case below leaves a value null.
        this.nameView.setText("");
        countryView.setText("");
        distanceView.setText("");
        imageView.setPadding(imagePaddingLeft, imagePaddingTop, imagePaddingRight, imagePaddingBottom);

        // Types 11 and 12 get a country name and a formatted distance, with 12 switching to the
        // city icon; 15 gets the country icon and a 2 dp left image padding; 17 and 18 share one
        // icon; any other type keeps the airport icon with no country or distance.
        switch (place.nodeType) {
            case 11:
                countryName = DateFormatHelper.highlightSpan(getContext(), (getCountryName(place)), searchTerm);
                distanceText = ApiSettings.formatDistance(place.distance);
                break;
            case 12:
                countryName = DateFormatHelper.highlightSpan(getContext(), (getCountryName(place)), searchTerm);
                distanceText = ApiSettings.formatDistance(place.distance);
                imageDrawableId = R.drawable.destination_icon_city_normal;
                break;
            case 15:
                imageDrawableId = R.drawable.destination_icon_country_normal;
                imageView.setPadding(DensityUtils.dpToPx(2, getContext()), 0, 0, 0);
                break;
            case 17:
                imageDrawableId = R.drawable.destination_icon_everywhere_normal;
                break;
            case 18:
                imageDrawableId = R.drawable.destination_icon_everywhere_normal;
                break;
        }

        setNameText(this.nameView, this.place, searchTerm);

        // Visibility set earlier by showDistance or hideDistance decides what is filled; a hidden
        // distance view keeps the empty text set above.
        boolean showDistance = distanceView.getVisibility() == View.VISIBLE;
        boolean showCountry = countryView.getVisibility() == View.VISIBLE;

        if (showDistance) {
            distanceView.setText(distanceText);
        }

        // The country line stays visible only if it was visible and the type produced non-empty
        // text; type 15 leaves countryName null, so the line goes GONE and remains hidden on later
        // binds until showCountry is called.
        if (showCountry && countryName != null && countryName.length() > 0) {
            countryView.setText(countryName);
            countryView.setVisibility(View.VISIBLE);
        } else {
            countryView.setVisibility(View.GONE);
        }

        // Loads the drawable picked by the switch; the airport icon is the fallback.
        imageView.setImageDrawable(context.getResources().getDrawable(imageDrawableId));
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

    @Override
    public final void showDivider() {
        // Looked up on every call instead of cached in a field.
        findViewById(R.id.destination_row_divider).setVisibility(VISIBLE);
    }

    @Override
    public final void hideDivider() {
        findViewById(R.id.destination_row_divider).setVisibility(GONE);
    }

    private void setNameText(TruncatableTextView textView, Place place, String searchTerm) {
        // Does nothing when the view is missing; a null place empties the name.
        if (textView != null) {
            if (place == null) {
                // set to empty string
                textView.setTruncatableText("");
            } else {

                // The highlight colour becomes a hex string through ColorHexFormatter and is
                // passed with the search term to the shared PlaceFormatterHolder instance; the
                // formatted string goes to setTruncatableText.
                int highLightColor = getContext().getResources().getColor(R.color.destination_search_highlight_normal);
                String formattedText =
                        PlaceFormatterHolder.getInstance().formatHighlighted(place, searchTerm,
                                new ColorHexFormatter(highLightColor).toHexString(), true);

                textView.setTruncatableText(formattedText);
            }
        }
    }
}

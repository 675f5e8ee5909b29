/*
 * Builds the more-options summary line: the passengers, cabin class and direct-only labels joined
 * by commas. Each label is coloured active when its setting differs from the default and inactive
 * otherwise. The colours and labels are read from resources once, in the constructor.
 */
package unnamed;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Search;

public final class SearchSummaryFormatter {
    private final int activeColor;
    private final String cabinClassLabel;
    private final String directOnlyLabel;
    private final int inactiveColor;
    private final String passengersLabel;

    public SearchSummaryFormatter(Resources resources) {
        this.activeColor = resources.getColor(R.color.search_form_more_options_active);
        this.inactiveColor = resources.getColor(R.color.search_form_more_options_inactive);
        this.passengersLabel = resources.getString(R.string.searchscreen_passengers);
        this.cabinClassLabel = resources.getString(R.string.activity_cabin_class_title);
        this.directOnlyLabel = resources.getString(R.string.searchscreen_directonly);
    }

    public final Spannable buildSummary(Search search) {
        String summary = this.passengersLabel + ", " + this.cabinClassLabel + ", " + this.directOnlyLabel;
        Spannable spannable = new SpannableString(summary);
        Passengers passengers = search.getPassengers();
        // The default is one adult with no children or infants. Two adults, or any child, makes
        // the passengers label active.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(passengers.getAdults() == 1 && passengers.getChildren() == 0 && passengers.getInfants() == 0 ? this.inactiveColor : this.activeColor);
        // The passengers label starts at index 0, so its span ends at its own length.
        spannable.setSpan(foregroundColorSpan, 0, this.passengersLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(search.getCabinClass() == Search.CabinClass.Economy ? this.inactiveColor : this.activeColor);
        // indexOf returns the first match, so this assumes the cabin label does not appear inside
        // the passengers label. With the labels Passengers, Cabin and Direct only, the cabin span
        // runs from 12 to 17.
        int cabinStart = summary.indexOf(this.cabinClassLabel);
        spannable.setSpan(foregroundColorSpan, cabinStart, this.cabinClassLabel.length() + cabinStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Here the default is false: the label is inactive when the search is not direct-only and
        // active when it is.
        ForegroundColorSpan directSpan = new ForegroundColorSpan(!search.isDirectOnly() ? this.inactiveColor : this.activeColor);
        int directStart = summary.indexOf(this.directOnlyLabel);
        spannable.setSpan(directSpan, directStart, this.directOnlyLabel.length() + directStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}

/*
 * Writes a place into the truncatable text view with the given id, formatted with highlights by
 * the shared PlaceFormatter. A null place clears the text, and an id that finds no view is
 * ignored.
 */
package unnamed;

import com.solvito.android.ui.TruncatableTextView;

import net.brasaro.android.api.model.Place;

public final class PlaceTextUpdater implements PlaceSelectionListener {
    /**
     * Fetched from PlaceFormatterHolder once, when the updater is created.
     */
    private final PlaceFormatter formatter = PlaceFormatterHolder.getInstance();
    private final ActivityViewHolder viewFinder;

    public PlaceTextUpdater(ActivityViewHolder viewFinder) {
        this.viewFinder = viewFinder;
    }

    @Override
    public final void onPlaceSelected(int viewId, Place place) {
        TruncatableTextView airportText = (TruncatableTextView) this.viewFinder.findView(viewId);
        if (airportText != null) {
            if (place == null) {
                airportText.setTruncatableText("");
            } else {
                airportText.setTruncatableText(this.formatter.formatHighlighted(place, null, null, true));
            }
        }
    }
}

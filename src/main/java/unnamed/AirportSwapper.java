/*
 * Shows the departure and arrival places in each other's fields on the search form, with a
 * highlight fade on each airport cell. The from-field gets the arrival and fades first. The
 * to-field update and its fade are wrapped in a Runnable that is handed to that first fade
 * animation, while the second fade gets null. The Search is only read here: both places are
 * captured at the start, and neither is written back.
 */
package unnamed;

import android.content.res.Resources;

import net.brasaro.android.R;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

public final class AirportSwapper {
    private final AnimatorFactory.ColorPair highlightColors;
    private final PlaceSelectionListener labelUpdater;
    private final Search search;
    private final ActivityViewHolder viewFinder;

    public AirportSwapper(ActivityViewHolder viewFinder, AnimatorFactory.ColorPair pairOfColors, Search search, PlaceSelectionListener placeSelectionListener) {
        this.viewFinder = viewFinder;
        this.highlightColors = pairOfColors;
        this.search = search;
        this.labelUpdater = placeSelectionListener;
    }

    public final void startSwap() {
        final Resources resources = this.viewFinder.getActivity().getResources();
        // Both places are read before any label changes, so the runnable still labels the to-field
        // with the original departure whenever it runs.
        final Place departure = this.search.getDeparture();
        final Place arrival = this.search.getArrival();
        Runnable mUpdaterRunnable = new Runnable() {
            @Override
            public final void run() {
                AirportSwapper.this.labelUpdater.onPlaceSelected(R.id.search_to_airport, departure);
                AnimatorFactory.createFadeAnimation(resources, null, AirportSwapper.this.highlightColors).animate(AirportSwapper.this.viewFinder.findView(R.id.search_to_airport_cell));
            }
        };
        this.labelUpdater.onPlaceSelected(R.id.search_from_airport, arrival);
        AnimatorFactory.createFadeAnimation(resources, mUpdaterRunnable, this.highlightColors).animate(this.viewFinder.findView(R.id.search_from_airport_cell));
    }
}

package unnamed;

import android.view.View;

import net.brasaro.android.api.model.Place;

/**
 * A list row showing one place: set the place and the search term, choose which lines show, then
 * bind.
 */
public interface PlaceRowView {
    boolean isLocationTracking();

    void setPlace(Place place);

    void setSearchTerm(String searchTerm);

    void clearLocationTracking();

    void showDistance();

    void hideDistance();

    void showCountry();

    void hideCountry();

    void bindLocationTracking();

    void bindPlace();

    View getView();

    void showDivider();

    void hideDivider();
}

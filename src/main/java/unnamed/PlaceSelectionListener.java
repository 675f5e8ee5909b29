package unnamed;

import net.brasaro.android.api.model.Place;

/**
 * Receives the place the user picked for a form field.
 */
public interface PlaceSelectionListener {
    /**
     * Called when a place has been selected for the given request code.
     * @param requestCode the request code used to request this field.
     * @param place the selected place.
     */
    void onPlaceSelected(int requestCode, Place place);
}

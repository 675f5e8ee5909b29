package net.brasaro.android.api.delegates;

/**
 * Told of a booking click with three values: the option, the extras for the screen it opens and
 * the search result's metadata.
 */
public interface TriDelegate {
    void onBookingClicked(Object option, Object activityIntentBundle, Object searchResultMetaData);
}

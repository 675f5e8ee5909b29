package unnamed;

import android.content.Context;

import net.brasaro.android.AppServices;
import net.brasaro.android.events.EventReceiver;

/**
 * Moves the favourite searches of older versions to the watched searches: on a
 * FavouriteSearchesEvent it asks the watch manager, on the services' bus, to watch each of them
 * as it was saved.
 */
public final class FavouriteSearchStore implements EventReceiver {
    public FavouriteSearchStore(Context context) {
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        if (eventClass == FavouriteSearchesEvent.class) {
            AppServices.getEventBus().post(new AddWatchesEvent(((FavouriteSearchesEvent) event).favourites), AddWatchesEvent.class);
        }
    }
}

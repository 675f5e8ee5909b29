package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import net.brasaro.android.AppServices;
import net.brasaro.android.activity.BrasaroFragmentActivity;
import net.brasaro.android.events.EventReceiver;
import net.brasaro.android.ui.dialog.WatchedFavouritesMigratedDialogs;

/**
 * Moves the favourite searches of older versions to the watched searches: on a
 * FavouriteSearchesEvent it asks the watch manager, on the services' bus, to watch each of them
 * as it was saved. The next watched list shown (register) tells the user once that the
 * favourites are now watched.
 */
public final class FavouriteSearchStore implements EventReceiver {
    private static final String KEY_MIGRATION_UNSEEN = "favouritesMigratedUnseen";
    private final SharedPreferences preferences;

    public FavouriteSearchStore(Context context) {
        preferences = context.getSharedPreferences("FavouriteSearchStore", Context.MODE_PRIVATE);
    }

    @Override
    public void onEvent(Object event, Class eventClass) {
        if (eventClass == FavouriteSearchesEvent.class) {
            AppServices.getEventBus().post(new AddWatchesEvent(((FavouriteSearchesEvent) event).favourites), AddWatchesEvent.class);
            preferences.edit().putBoolean(KEY_MIGRATION_UNSEEN, true).apply();
        }
    }

    /** Shows the moved-favourites notice on the screen, the first time after the move only. */
    public void register(BrasaroFragmentActivity screen) {
        if (preferences.getBoolean(KEY_MIGRATION_UNSEEN, false)) {
            preferences.edit().putBoolean(KEY_MIGRATION_UNSEEN, false).apply();
            screen.getDialog().show(WatchedFavouritesMigratedDialogs.TAG);
        }
    }
}

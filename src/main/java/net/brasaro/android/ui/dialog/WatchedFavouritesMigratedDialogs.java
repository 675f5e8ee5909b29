/*
 * Registers a titled message dialog with a single positive button under this class's canonical
 * name; the registration runs when the class is first initialized.
 */
package net.brasaro.android.ui.dialog;

import net.brasaro.android.R;

public class WatchedFavouritesMigratedDialogs {
    public static final String TAG = WatchedFavouritesMigratedDialogs.class.getCanonicalName();
    static {
        DialogConfig.Builder builder = new DialogConfig.Builder().setInjectedText(TAG);
        builder.titleId = R.string.screen_watched_favourites_migrated;
        builder.messageId = R.string.screen_watched_favourites_included;
        builder.positiveId = R.string.favouritesearches_dialog_delete_ok;
        DialogRegistry.register(TAG, builder.build());
    }
}

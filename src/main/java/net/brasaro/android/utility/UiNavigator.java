package net.brasaro.android.utility;

import android.content.Intent;

/**
 * The parts of a screen its lifecycle listeners reach: the intent it was started with, and its
 * options menu, rebuilt when what it shows has changed.
 */
public interface UiNavigator {
    Intent getIntent();

    void invalidateOptionsMenu();
}

/*
 * Restyles the support action bar whenever it is called with the drawer views. While the drawer is
 * visible it blanks the title and shows a banner logo; otherwise it restores the saved title,
 * turns the logo off and sets the home icon. Nothing happens when the activity is a
 * RealSearchActivity.
 */
package net.brasaro.android.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import net.brasaro.android.R;
import net.brasaro.android.activity.RealSearchActivity;
import net.brasaro.android.activity.BrasaroFragmentActivity;

import unnamed.BuildFlags;

public final class DrawerActionBarUpdater implements net.brasaro.android.api.delegates.Action2<View,DrawerLayout> {
    private CharSequence originalTitle;
    private BuildFlags settings;
    private BrasaroFragmentActivity activity;

    @Override
    public void invoke(View drawerMenu, DrawerLayout laoutDrawer) {
        if (!(activity instanceof RealSearchActivity)) {
            CharSequence currentTitle = activity.getSupportActionBar().getTitle();

            // Only the first non-null title seen is kept for the life of this object. It is
            // captured before the title is blanked, so the empty string set below is never saved
            // as the title to restore.
            boolean titleSet = originalTitle != null;

            if (!titleSet && (currentTitle != null)) {
                originalTitle = currentTitle.toString();
            }

            if (laoutDrawer.isDrawerVisible(drawerMenu)) {
                activity.getSupportActionBar().setTitle("");
                activity.getSupportActionBar().setDisplayUseLogoEnabled(true);
                // BuildFlags decides which of the two banner drawables is shown.
                activity.getSupportActionBar().setLogo(settings.isChineseBuild() ? R.drawable.brasaro_banner_chinese : R.drawable.brasaro_banner);
            } else {
                activity.getSupportActionBar().setTitle(originalTitle);
                activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
                activity.getSupportActionBar().setIcon(R.drawable.brasaro_actionbar_home_icon);
            }
        }
    }

    public DrawerActionBarUpdater(BuildFlags settings, BrasaroFragmentActivity activity) {
        this.settings = settings;
        this.activity = activity;
    }
}

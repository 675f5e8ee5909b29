package net.brasaro.android.ui.multiwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import unnamed.RecentSearchStore2;

/**
 * Keeps a screenshot of the screen a window shows, for the windows view.
 */
public final class MultiWindowTracker {

    /** Nothing is kept for no window, or for a screen not laid out yet. */
    public void track(Activity activity, RecentSearchStore2.Window window) {
        View view = activity.getWindow().getDecorView().getRootView();
        if (window == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screenshot));
        MultiWindowManager.getInstance().saveScreenshot(window.getId(), screenshot);
    }
}

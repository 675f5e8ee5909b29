/*
 * Sends an analytics event in the "Drawer" category with an empty label each time the drawer is
 * shown or hidden; the view argument is not used.
 */
package net.brasaro.android.ui;

import android.view.View;

import unnamed.AnalyticsSink;
import unnamed.ViewVisibilityController;

public final class DrawerAnalyticsListener implements ViewVisibilityController {

    private final AnalyticsSink tracker;

    public DrawerAnalyticsListener(AnalyticsSink tracker) {
        this.tracker = tracker;
    }

    @Override
    public void show(View view) {
        tracker.trackEvent("Drawer", "DrawerOpen", "");
    }

    @Override
    public void hide(View view) {
        tracker.trackEvent("Drawer", "DrawerClosed", "");
    }
}

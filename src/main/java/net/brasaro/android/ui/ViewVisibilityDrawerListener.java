/*
 * Drawer listener that only shows the drawer view through the visibility controller when the
 * drawer opens and hides it when it closes. Slide and state changes are ignored.
 */
package net.brasaro.android.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import unnamed.ViewVisibilityController;

final class ViewVisibilityDrawerListener implements DrawerLayout.DrawerListener {
    /**
     * Supplied at construction and never replaced.
     */
    final ViewVisibilityController visibilityController;

    ViewVisibilityDrawerListener(ViewVisibilityController visibilityController) {
        this.visibilityController = visibilityController;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        this.visibilityController.show(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.visibilityController.hide(drawerView);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}

/*
 * Passes every drawer event on to an ActionBarDrawerToggle so the action bar indicator follows the
 * drawer. It also shows the drawer view through the visibility controller when the drawer opens
 * and hides it when the drawer closes.
 */
package net.brasaro.android.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import unnamed.ViewVisibilityController;

final class DrawerToggleVisibilityListener implements DrawerLayout.DrawerListener {
    /**
     * Both collaborators are fixed at construction. Slide and state-change events only reach the
     * toggle.
     */
    final ActionBarDrawerToggle toggle;
    final ViewVisibilityController visibilityController;

    DrawerToggleVisibilityListener(ActionBarDrawerToggle toggle, ViewVisibilityController visibilityController) {
        this.toggle = toggle;
        this.visibilityController = visibilityController;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        toggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        this.visibilityController.show(drawerView);
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.visibilityController.hide(drawerView);
        toggle.onDrawerClosed(drawerView);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        toggle.onDrawerStateChanged(newState);
    }
}

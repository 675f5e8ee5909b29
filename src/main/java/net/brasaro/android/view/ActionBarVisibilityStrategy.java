/*
 * Passes show and hide straight to the wrapped support ActionBar, so the action bar can be driven
 * by a scroll tracker like any other visibility strategy.
 */
package net.brasaro.android.view;

import android.support.v7.app.ActionBar;

/**
 * Controls the visibility of the actionbar.
 */
final class ActionBarVisibilityStrategy implements VisibilityStrategy {

    private final ActionBar actionBar;

    ActionBarVisibilityStrategy(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void show() {
        actionBar.show();
    }

    @Override
    public final void hide() {
        actionBar.hide();
    }
}

/*
 * Shows or hides by moving the view's top margin between the given open value and zero, rather
 * than by changing the view's visibility.
 */
package net.brasaro.android.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Sets the top margin of a view laid out in a DrawerLayout.
 */
public final class DrawerMarginStrategy implements VisibilityStrategy {

    private View view;
    private int openTopMargin;

    public DrawerMarginStrategy(View view, int openTopMargin) {
        this.view = view;
        this.openTopMargin = openTopMargin;
    }

    @Override
    public final void show() {
        // The view must already sit in a DrawerLayout, otherwise this cast throws
        // ClassCastException.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = openTopMargin;
        // Setting the params back requests a new layout, so the margin change takes effect.
        view.setLayoutParams(params);
    }

    @Override
    public final void hide() {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = 0;
        view.setLayoutParams(params);
    }
}

package net.brasaro.android.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * This VisibilityStrategy works on a FrameLayout and changes the height of its
 * first child depending on whether the controls should be visible or not.
 */
final class FrameLayoutHeightStrategy implements VisibilityStrategy {

    private final FrameLayout layout;

    private final int shownHeight;
    private final int hiddenHeight;

    public FrameLayoutHeightStrategy(FrameLayout layout, int shownHeight, int hiddenHeight) {
        this.layout = layout;
        this.shownHeight = shownHeight;
        this.hiddenHeight = hiddenHeight;
    }

    @Override
    public final void show() {
        setChildHeight(hiddenHeight);
    }

    @Override
    public final void hide() {
        setChildHeight(shownHeight);
    }

    /**
     * Uses a layoutparams object to set a height on its first child.
     */
    private void setChildHeight(int height) {
        // The layout needs at least one child with FrameLayout params.
        View childUnderLock = layout.getChildAt(0);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) childUnderLock.getLayoutParams();
        layoutParams.height = height;
        // Re-setting the params makes the new height take effect.
        childUnderLock.setLayoutParams(layoutParams);
    }
}

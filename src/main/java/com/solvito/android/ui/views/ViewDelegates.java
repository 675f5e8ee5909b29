package com.solvito.android.ui.views;

import android.view.View;

/**
 * Factory of view delegates.
 */
public final class ViewDelegates {
    private ViewDelegates() {
    }

    /**
     * A delegate that fades views in and out over the given number of milliseconds.
     */
    public static ViewDelegate create(final long durationMillis) {
        return new ViewDelegate() {
            @Override
            public void show(View view) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f).setDuration(durationMillis);
            }

            @Override
            public void hide(final View view) {
                view.animate().alpha(0f).setDuration(durationMillis).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }
        };
    }
}

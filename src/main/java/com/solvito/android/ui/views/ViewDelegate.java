package com.solvito.android.ui.views;

import android.view.View;

/**
 * Shows and hides views on behalf of a screen, so the way they appear is chosen in one place.
 */
public interface ViewDelegate {
    void show(View view);

    void hide(View view);
}

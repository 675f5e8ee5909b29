package com.solvito.android.ui;

import android.widget.TextView;

/**
 * Width a text view has for its text: its width less the padding and compound drawables on the
 * left and right.
 */
final class AvailableWidthCalculator {

    private final TextView view;

    AvailableWidthCalculator(TextView view) {
        this.view = view;
    }

    int calculate() {
        return view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
    }
}

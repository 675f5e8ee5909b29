package com.solvito.android.ui;

import android.widget.TextView;

/**
 * A text view whose text size a TextResizer shrinks to fit its width.
 */
public interface TextResizeHost {

    TextView getTextView();

    /**
     * Applies a size chosen by the resizer without taking it as the new starting size.
     */
    void setResizedTextSize(int unit, float size);

    TextResizer getTextResizer();
}

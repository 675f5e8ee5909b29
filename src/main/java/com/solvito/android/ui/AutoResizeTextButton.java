package com.solvito.android.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Auto-resizing text view styled as a button (the theme's button style).
 */
public class AutoResizeTextButton extends AutoResizeTextView {

    public AutoResizeTextButton(Context context) {
        this(context, null);
    }

    public AutoResizeTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AutoResizeTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

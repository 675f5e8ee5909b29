package com.solvito.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar a screen lays out at its top when it has no window action bar (the web view screen).
 */
public class ActionBar extends LinearLayout {

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

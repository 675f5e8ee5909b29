/*
 * Pairs a TextView with a TextResizer that fits its text to the width. setTextSize records the
 * caller's size as the resizer's starting size and then refits. setResizedTextSize applies a
 * fitted size without touching that starting size, which is how AutoResizeHelper applies a shared
 * size. Text changes and width changes trigger a refit, while typeface changes only rebuild the
 * resizer's paint.
 */
package com.solvito.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.TextView;

/**
 * Text view whose text shrinks to fit its width, starting again from the size set on it each time
 * the width or the text changes.
 */
public class AutoResizeTextView extends TextView implements TextResizeHost {

    private TextResizer resizer;

    public AutoResizeTextView(Context context) {
        super(context);
        resizer = new TextResizer(this);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizer = new TextResizer(this);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resizer = new TextResizer(this);
    }

    @Override
    public final TextView getTextView() {
        return this;
    }

    @Override
    public final TextResizer getTextResizer() {
        return resizer;
    }

    @Override
    public final void setResizedTextSize(int unit, float size) {
        // Calls the superclass directly so the overridden setTextSize below does not reset the
        // starting size or start another resize.
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (resizer != null) {
            // getTextSize returns pixels, so the stored starting size is in pixels whatever unit
            // was passed in.
            resizer.setOriginalTextSize(getTextSize());
            resizer.resizeText();
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (resizer != null) {
            resizer.recreatePaint();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor too, before the resizer exists.
        if (resizer != null) {
            resizer.resizeText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width matters for fitting, so a change in height alone skips the refit.
        if (w != oldw) {
            resizer.resizeText();
        }
    }
}
